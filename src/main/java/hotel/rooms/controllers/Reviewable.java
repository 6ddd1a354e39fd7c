/*
 * Rating and submission date of an item that can be reviewed.
 */
package hotel.rooms.controllers;

import java.util.Date;

interface Reviewable {
    int getRating();

    Date getSubmissionDate();
}

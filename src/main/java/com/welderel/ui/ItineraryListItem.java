/*
 * Data holder for one trip entry in the trips list: an icon set, display rows, start and end dates
 * both as Date and as text, sharing and approval state, and optional alert data. Setters fill it
 * and getters read it back; setShareStatus turns a status string into a boolean. Equality covers
 * the alert data, icons, id, rows, dates and date text, while hashing uses the same set minus the
 * alert data.
 */
package com.welderel.ui;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ItineraryListItem {
    private AlertData alertData;
    private int[] imageResources;
    private String itemId;
    private List rows;
    private Date startDate;
    private Date endDate;
    private String startDateStr;
    private String endDateStr;
    private boolean shareStatusPending;
    private String fullName;
    private boolean approved;
    private String approveId;

    public AlertData getAlertData() {
        return alertData;
    }

    public String getApproveId() {
        return approveId;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public String getFullName() {
        return fullName;
    }

    public int getImageResource() {
        // Only the first image id is exposed; a null or empty array makes this throw.
        return imageResources[0];
    }

    public String getItemId() {
        return itemId;
    }

    public List getRows() {
        return rows;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isShareStatusPending() {
        return shareStatusPending;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItineraryListItem that = (ItineraryListItem) o;

        if (alertData != null ? !alertData.equals(that.alertData) : that.alertData != null)
            return false;
        // Arrays.equals compares element by element, so separate arrays holding the same ids are
        // equal and two null arrays match.
        if (!Arrays.equals(imageResources, that.imageResources)) return false;
        if (itemId != null ? !itemId.equals(that.itemId) : that.itemId != null) return false;
        if (rows != null ? !rows.equals(that.rows) : that.rows != null) return false;
        if (startDate != null ? !startDate.equals(that.startDate) : that.startDate != null)
            return false;
        if (endDate != null ? !endDate.equals(that.endDate) : that.endDate != null) return false;
        if (startDateStr != null ? !startDateStr.equals(that.startDateStr) : that.startDateStr != null)
            return false;
        return !(endDateStr != null ? !endDateStr.equals(that.endDateStr) : that.endDateStr != null);

    }

    @Override
    public int hashCode() {
        // Folds the fields with the multiply-by-31 scheme; leaving alertData out keeps equal items
        // hashing equal, since every field used here is also compared in equals. E.g. ids {7} with
        // everything else null: Arrays.hashCode gives 31*1+7 = 38, then six steps of 31*result+0.
        int result = imageResources != null ? Arrays.hashCode(imageResources) : 0;
        result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
        result = 31 * result + (rows != null ? rows.hashCode() : 0);
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + (startDateStr != null ? startDateStr.hashCode() : 0);
        result = 31 * result + (endDateStr != null ? endDateStr.hashCode() : 0);
        return result;
    }

    public void setApproveId(String approveId) {
        this.approveId = approveId;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setImageResources(int[] imagesResource) {
        this.imageResources = imagesResource;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setRows(List rows) {
        this.rows = rows;
    }

    public void setShareStatus(String shareStatus) {
        // A null status leaves the previous flag unchanged; otherwise only "pending" in any letter
        // case sets it true, so "PENDING" gives true and "approved" false.
        if (shareStatus != null) {
            this.shareStatusPending = shareStatus.equalsIgnoreCase("pending");
        }
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }

    @Override
    public String toString() {
        // Unlike equals, this lists every field, including those equality ignores.
        return "ItineraryListItem{" +
                "alertData=" + alertData +
                ", imagesResource=" + Arrays.toString(imageResources) +
                ", itemId='" + itemId + '\'' +
                ", rows=" + rows +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", startDateStr='" + startDateStr + '\'' +
                ", endDateStr='" + endDateStr + '\'' +
                ", isShareStatusPending=" + shareStatusPending +
                ", fullName='" + fullName + '\'' +
                ", isApproved=" + approved +
                ", ApproveID='" + approveId + '\'' +
                '}';
    }

    /**
     * Immutable alert description: whether an alert is active plus title and message resource ids.
     */
    public static class AlertData {
        public final boolean alerting;
        public final int titleRes;
        public final int messageRes;

        public AlertData(boolean alerting, int titleRes, int messageRes) {
            this.alerting = alerting;
            this.titleRes = titleRes;
            this.messageRes = messageRes;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AlertData alertData = (AlertData) o;

            if (alerting != alertData.alerting) return false;
            if (messageRes != alertData.messageRes) return false;
            return titleRes == alertData.titleRes;

        }

        @Override
        public int hashCode() {
            // messageRes is left out of the hash, which stays consistent with equals; e.g.
            // alerting true and titleRes 5 give 31*1+5 = 36.
            int result = (alerting ? 1 : 0);
            result = 31 * result + titleRes;
            return result;
        }
    }

}

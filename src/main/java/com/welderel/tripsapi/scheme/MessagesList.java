/*
 * An ArrayList of Message values that also carries the LoadedInRuntime marker interface.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

public class MessagesList extends ArrayList<Message> implements LoadedInRuntime
{

}

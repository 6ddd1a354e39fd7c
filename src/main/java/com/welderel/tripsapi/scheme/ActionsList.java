/*
 * ActionsList is an ArrayList that also implements the LoadedInRuntime marker. Its type variable
 * ActionContainer shadows the class of that name, so the caller picks the element type.
 */
package com.welderel.tripsapi.scheme;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

@SuppressWarnings("serial")
public final class ActionsList<ActionContainer> extends ArrayList<ActionContainer> implements LoadedInRuntime {
}

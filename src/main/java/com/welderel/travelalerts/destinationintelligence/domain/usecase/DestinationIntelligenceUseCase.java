package com.welderel.travelalerts.destinationintelligence.domain.usecase;

import android.os.Parcelable;

import com.welderel.travelalerts.destinationintelligence.domain.DestinationSubItem;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The module binds this to DestinationDataMapper. Collections and maps are raw, so element types
 * go unchecked at compile time.
 */
public interface DestinationIntelligenceUseCase {
    int countMatchingSubItems(String str, Collection collection);

    List filterSubItems(List list);

    DestinationSubItem findNextSubItem(List list, DestinationSubItem destinationSubItem);

    Map toSubItemMap(Parcelable[] parcelableArr);

    List sortSubItems(List list);
}

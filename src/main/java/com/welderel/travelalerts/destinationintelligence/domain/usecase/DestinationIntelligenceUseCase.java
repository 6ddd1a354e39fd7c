/*
 * Contract for the destination intelligence use case, described by its signatures only. It takes
 * remote DestinationIntelligenceItem lists to DestinationItem lists and DestinationItem lists to
 * DestinationSubItem lists, turns a Parcelable array into a String-keyed CharSequence map, counts
 * against a string and a CharSequence collection, and picks a sub-item given a list and a current
 * one.
 */
package com.welderel.travelalerts.destinationintelligence.domain.usecase;

import android.os.Parcelable;

import com.welderel.travelalerts.destinationintelligence.data.destint.DestinationIntelligenceItem;
import com.welderel.travelalerts.destinationintelligence.domain.DestinationItem;
import com.welderel.travelalerts.destinationintelligence.domain.DestinationSubItem;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The module binds this to DestinationDataMapper.
 */
public interface DestinationIntelligenceUseCase {
    int countMatchingSubItems(String str, Collection<? extends CharSequence> collection);

    List<DestinationItem> filterSubItems(List<DestinationIntelligenceItem> list);

    DestinationSubItem findNextSubItem(List<DestinationSubItem> list, DestinationSubItem destinationSubItem);

    Map<String, CharSequence> toSubItemMap(Parcelable[] parcelableArr);

    List<DestinationSubItem> sortSubItems(List<DestinationItem> list);
}

/*
 * Holds page-parameter groups loaded from HtmlPageParams, keeps a current selection over them, and
 * answers queries about the selected groups' params. setParams turns each non-null group into a
 * GroupEntry with a generated id and a name pattern. filterGroups then selects the entries whose
 * pattern matches a given name, and every query method reads only that selection.
 * selectGroupByParam narrows the selection to one group, and releaseSelected drops enabled,
 * selected entries from the loaded set. One fair lock guards both collections.
 */
package com.welderel;

import com.galletix.schemas.itinerary.HtmlPageParam;
import com.galletix.schemas.itinerary.HtmlPageParams;
import com.galletix.schemas.itinerary.HtmlPageParamsGroup;
import com.utils.common.utils.StringPair;
import com.welderel.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class HtmlPageParamStore {
	
	/**
	 * Wraps one loaded group with its state: a compiled name pattern used for filtering, the
	 * enabled flag taken from the group data, and a selected flag set by the query methods. Only
	 * entries that are both enabled and selected are removed on release.
	 */
	public static final class GroupEntry {
		private final String id;
		private final HtmlPageParamsGroup group;
		private Pattern namePattern = null;
		private boolean enabled = false;
		private boolean selected = false;
		private boolean patternInvalid = false;
		
		public GroupEntry( String id, HtmlPageParamsGroup group) {
			// A null id becomes the empty string, so getId never returns null.
			this.id = ( id == null ) ? "" : id;
			this.group = group;
		}

		public String getId() {
			return id;
		}

		public HtmlPageParamsGroup getGroup() {
			return group;
		}
		
		public boolean isSelected() {
			return selected;
		}

		public boolean isEnabled() {
			return enabled;
		}

		/**
		 * An invalid pattern never matches. Having no pattern matches every name, including null.
		 * Otherwise find() is used, so a partial match is enough: pattern "air" matches
		 * "Fairfield".
		 */
		public boolean matches( String validator ) {
			boolean retValue = false;
			if( patternInvalid ) {
				retValue = false;
			}
			else {
				Pattern namePattern = this.namePattern;
				if( namePattern == null ) {
					retValue = true;
				}
				else {
					if( validator == null ) {
						retValue = false;
					}
					else {
						try {
							retValue = namePattern.matcher( validator ).find();
						}
						catch( Exception e ) {
							retValue = false;
						}
					}
				}				
			}
			return retValue;
		}

		public void setSelected( boolean selected) {
			this.selected = selected;
		}
		
		/**
		 * A null regex clears the pattern, so the entry matches every name. A regex that fails to
		 * compile leaves namePattern null but sets patternInvalid, so the entry then matches
		 * nothing rather than everything.
		 */
		public void setPattern( String validationRegex ) {			
			Pattern pattern = null;
			boolean patternInvalid = false;
			if( validationRegex == null ) {
				this.namePattern = null;
				this.patternInvalid = false;
			}
			else
			{
				try {
					pattern = Pattern.compile( validationRegex );
					if( pattern == null ) {
						patternInvalid = true;
					}
				}
				catch( Exception ex ) {
					patternInvalid = true;
				}
				this.namePattern = pattern;
				this.patternInvalid = patternInvalid;
			}
		}

		public void setEnabled( boolean enabled) {
			this.enabled = enabled;
		}
	}
	
	
	/**
	 * Fair lock, so waiting threads acquire it in arrival order; it guards groupsById and
	 * selectedEntries.
	 */
	private final ReentrantLock lock = new ReentrantLock( true );
	/**
	 * Holds all loaded groups, keyed by generated id and kept in load order.
	 */
	private final LinkedHashMap<String, GroupEntry> groupsById = new LinkedHashMap<String, GroupEntry>();
	/**
	 * Holds the subset chosen by filterGroups or selectGroupByParam; every query reads only this
	 * list.
	 */
	private final transient ArrayList<GroupEntry> selectedEntries = new ArrayList<GroupEntry>();
	
	/**
	 * Collects the names of params in selected groups whose value equals valueMatch, keeping
	 * first-seen order; the set drops duplicates. The set is created only on the first hit, so the
	 * result is null when nothing matches or valueMatch is null. For example, two selected groups
	 * that each have a param named "email" with value "ID" give {"email"} from getIdValues.
	 */
	private LinkedHashSet<String> collectValues( final String valueMatch ) {
		LinkedHashSet<String> retValues;
		
		final ArrayList<GroupEntry> selectedEntries = this.selectedEntries;
		final ReentrantLock lock = this.lock;
		if( valueMatch == null ) {
			retValues = null;
		}
		else {
			lock.lock();
			try
			{				
				retValues = null;
				final int groupCount = selectedEntries.size();
				for( int groupInd = 0; groupInd < groupCount; groupInd ++ ) {
					final GroupEntry currentEntry = selectedEntries.get( groupInd );
								
					HtmlPageParamsGroup group = currentEntry.getGroup();
					if( group != null ) {
						ArrayList<HtmlPageParam> params = group.getParams();
						if( params != null ) {
							
							int paramCount = params.size();
							for( int paramIndex = 0; paramIndex < paramCount; paramIndex ++ ) {
								final HtmlPageParam param = params.get( paramIndex );
								if( param != null && valueMatch.equals( param.getValue() ) ) {
									final String namefield = param.getName();
									if( namefield != null ) {
										LinkedHashSet<String> localRetValues = retValues;
										if ( localRetValues == null ) {
											retValues = localRetValues = new LinkedHashSet<String>();
										}
										localRetValues.add( namefield );
									}
								}							
							}
						}			
					}			
				}					
			}
			finally {
				lock.unlock();
			}			
		}
		
		return retValues;
	}
	
	/**
	 * Runs under the lock from setParams. Ids are "1", "2", ... counted over non-null groups only,
	 * so a null group uses up no id. The group name becomes the filter regex and isFlag becomes
	 * the enabled flag. selectedEntries is not changed here.
	 */
	private void loadGroups( HtmlPageParams groups ) {
		final LinkedHashMap<String, GroupEntry> groupsById = this.groupsById;
		
		groupsById.clear();
		ArrayList<HtmlPageParamsGroup> groupList = groups.getGroups();
		if( groupList != null && groupList.size() > 0 ) {
			int groupId = 0;
			for( HtmlPageParamsGroup group : groupList ) {
				if( group != null ) {
					String strId = Integer.toString( ++groupId );
					GroupEntry entry = new GroupEntry( strId, group );
					entry.setPattern( group.getName() );
					entry.setEnabled( group.isFlag() );
					groupsById.put( strId, entry );
				}
			}
		}
	}
		
	public LinkedHashSet<String> getIdValues() {
		return collectValues( "ID" );
	}

	public LinkedHashSet<String> getNameValues() {
		return collectValues( "NAME" );
	}
	
	public void clear() {
		final LinkedHashMap<String, GroupEntry> groupsById = this.groupsById;
		final ArrayList<GroupEntry> selectedEntries = this.selectedEntries;
		final ReentrantLock lock = this.lock;
		lock.lock();
		try
		{			
			groupsById.clear();
			selectedEntries.clear();
		}
		finally
		{	lock.unlock();
		}
	}
	
	/**
	 * Searches the selected groups in order and stops at the first param whose name equals
	 * paramName and whose value is "NAME" when isName is true, or "ID" otherwise. On a hit, the
	 * previous selection is released as in releaseSelected, and the selection becomes just the
	 * found group, marked selected. On no hit, or a null paramName, nothing changes and null is
	 * returned.
	 */
	public HtmlPageParam selectGroupByParam( final String paramName, boolean isName ) {
		HtmlPageParam matchingParam = null;
		
		// find the first selected group holding a param with this name and the requested kind
		final ArrayList<GroupEntry> selectedEntries = this.selectedEntries;
		final ReentrantLock lock = this.lock;
		if( paramName != null ) {					
			lock.lock();
			try
			{
				GroupEntry foundGroupEntry = null;
				final int selectedSize = selectedEntries.size();
				for( int groupInd = 0; matchingParam == null && groupInd < selectedSize; groupInd ++ ) {
					GroupEntry groupEntry = selectedEntries.get( groupInd );
					HtmlPageParamsGroup group = groupEntry.getGroup();
					if( group != null ) {
						ArrayList<HtmlPageParam> paramsList = group.getParams();
						if( paramsList != null ) {							
							for( int paramIndex = 0; matchingParam == null && paramIndex < paramsList.size(); paramIndex ++ ) {
								HtmlPageParam param = paramsList.get( paramIndex );
								if( param != null ) {
									final String currentName = param.getName();
									if( paramName.equals( currentName ) ) {
										String currentValue = param.getValue();
										boolean isMatch = ( isName ) ? ( ( currentValue != null && "NAME".equals( currentValue ) ) ) 
												: ( ( currentValue != null && "ID".equals( currentValue ) ) );
										if( isMatch ) {
											foundGroupEntry = groupEntry;
											matchingParam = param;
										}
									}	
								}						
							}
						}
					}				
				}
				
				if( foundGroupEntry != null ) {
					final LinkedHashMap<String, GroupEntry> groupsById = this.groupsById;
					for( GroupEntry groupEntry : selectedEntries ) {
						if( null !=  groupEntry && groupEntry.isEnabled() && groupEntry.isSelected() ) {
							groupsById.remove( groupEntry.getId() );
						}
					}
					selectedEntries.clear();
					foundGroupEntry.setSelected( true );
					selectedEntries.add( foundGroupEntry );				
				}							
			}
			finally
			{	lock.unlock();
			}
		}	
		return matchingParam;
	}
	
	/**
	 * Builds (type, label) pairs, in order, from params with non-blank labels across the selected
	 * groups. With select true, a group is marked selected only if it gives at least one pair; if
	 * it is also enabled, releaseSelected will later remove it. Returns null when no pair is
	 * found.
	 */
	public ArrayList<StringPair> getCollectedParams( final boolean select ) {
		ArrayList<StringPair> collectedValues = null;
		final ArrayList<GroupEntry> selectedEntries = this.selectedEntries;
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {			
			final int groupCount = selectedEntries.size();
			for( int groupInd = 0; groupInd < groupCount; groupInd ++ ) {
				final GroupEntry currentEntry = selectedEntries.get( groupInd );
							
				HtmlPageParamsGroup group = currentEntry.getGroup();
				if( group != null ) {
					ArrayList<HtmlPageParam> params = group.getParams();
					if( params != null ) {
						
						int paramCount = params.size();
						for( int paramIndex = 0; paramIndex < paramCount; paramIndex ++ ) {
							final HtmlPageParam param = params.get( paramIndex );
							if( param != null ) {								
								final String label = param.getLabel();
								if( StringUtils.isNotBlank(label) ) {
									ArrayList<StringPair> localCollectedValues = collectedValues;
									if ( localCollectedValues == null ) {
										collectedValues = localCollectedValues = new ArrayList<StringPair>();
									}
									if( select ) {
										currentEntry.setSelected( true );
									}
									final StringPair param2 = new StringPair( param.getType(), label );
									localCollectedValues.add( param2 );
								}
							}						
						}
					}			
				}			
			}					
		}
		finally {
			lock.unlock();
		}		
		return collectedValues;
	}
	
	/**
	 * Returns the non-blank codes of the selected groups in selection order, or null if there are
	 * none; with select true each group that gives a code is marked selected.
	 */
	public ArrayList<String> getGroupNames( boolean select ) {
		ArrayList<String> collectedValues = null;
		final ArrayList<GroupEntry> selectedEntries = this.selectedEntries;
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {			
			final int groupCount = selectedEntries.size();
			for( int groupInd = 0; groupInd < groupCount; groupInd ++ ) {
				final GroupEntry currentEntry = selectedEntries.get( groupInd );
							
				HtmlPageParamsGroup group = currentEntry.getGroup();
				if( group != null ) {
					final String code = group.getCode();
					if( StringUtils.isNotBlank(code) ) {
						ArrayList<String> localCollectedValues = collectedValues;
						if ( localCollectedValues == null ) {
							collectedValues = localCollectedValues = new ArrayList<String>();
						}
						if( select ) {
							currentEntry.setSelected( true );
						}
						localCollectedValues.add( code );
					}
				}				
			}					
		}
		finally {
			lock.unlock();
		}		
		return collectedValues;
	}

	public boolean hasSelected() {
		final ArrayList<GroupEntry> selectedEntries = this.selectedEntries;
		final ReentrantLock lock = this.lock;
		boolean retValue = false;
		lock.lock();
		try {
			retValue = ! selectedEntries.isEmpty();
		}
		finally {
			lock.unlock();
		}
		return retValue;
	}
	
	/**
	 * Uses the same test as collectValues: a param valued "ID" or "NAME" with a non-null name. So
	 * it is true exactly when getIdValues or getNameValues would return a non-null set. The inner
	 * break stops at the first hit, and the outer check then ends the group loop.
	 */
	public boolean hasIdOrNameParams() {
		boolean hasParams = false;
		
		final ArrayList<GroupEntry> selectedEntries = this.selectedEntries;
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {	
			int count = selectedEntries.size();
			for( int ingdex = 0; ingdex < count; ingdex ++ ) {
				final GroupEntry currentEntry = selectedEntries.get( ingdex );
							
				HtmlPageParamsGroup group = currentEntry.getGroup();
				if( group != null ) {
					ArrayList<HtmlPageParam> params = group.getParams();
					if( params != null ) {
						
						int paramCount = params.size();
						for( int paramIndex = 0; paramIndex < paramCount; paramIndex ++ ) {
							final HtmlPageParam param = params.get( paramIndex );
							if( null != param ) {								
								final String value = param.getValue();
								if( value != null && ( "ID".equals( value ) || "NAME".equals( value ) ) ) {
									final String name = param.getName();
									if( name != null ) {
										hasParams = true;	
										break;
									}									
								}
							}						
						}
					}			
				}		
				if( hasParams ) {
					break;
				}
			}
		} finally {
			lock.unlock();
		}
		return hasParams;
	}
	
	/**
	 * A null argument clears only the loaded groups; like loadGroups, it leaves the current
	 * selection as it is.
	 */
	public void setParams( HtmlPageParams groups ) {
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			if( groups == null ) {
				this.groupsById.clear();
			}
			else {
				loadGroups( groups );
			}
		}
		finally {
			lock.unlock();
		}
	}

	/**
	 * Removes each selected entry that is enabled and marked selected from groupsById, so a later
	 * filterGroups cannot pick it again. Entries that were never marked selected, or are not
	 * enabled, stay loaded. The selection is then emptied.
	 */
	public void releaseSelected() {
		final LinkedHashMap<String, GroupEntry> groupsById = this.groupsById;
		final ArrayList<GroupEntry> selectedEntries = this.selectedEntries;
		final ReentrantLock lock = this.lock;
		lock.lock();
		try
		{			
			for( GroupEntry groupEntry : selectedEntries ) {
				if( null !=  groupEntry && groupEntry.isEnabled() && groupEntry.isSelected() ) {
					groupsById.remove( groupEntry.getId() );
				}
			}
			
			selectedEntries.clear();
		}
		finally
		{	lock.unlock();
		}
	}
	
	/**
	 * Rebuilds the selection from scratch with every loaded entry whose pattern matches groupName,
	 * in load order. A null groupName selects only entries that have no pattern.
	 */
	public void filterGroups( String groupName ) {
		final LinkedHashMap<String, GroupEntry> groupsById = this.groupsById;
		final ArrayList<GroupEntry> selectedEntries = this.selectedEntries;
		final ReentrantLock lock = this.lock;
		lock.lock();
		try {
			selectedEntries.clear();
			for( Map.Entry<String, GroupEntry> groupEntry : groupsById.entrySet() ) {
				GroupEntry group = groupEntry.getValue();
				if( group != null && group.matches( groupName ) ) {
					selectedEntries.add( group );
				}
			}
		}
		finally {
			lock.unlock();
		}
	}
}

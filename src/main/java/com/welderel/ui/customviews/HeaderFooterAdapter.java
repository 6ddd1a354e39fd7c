/*
 * Maps RecyclerView adapter positions onto three sections whose sizes subclasses supply: header
 * rows come first, footer rows directly after them, and body rows after both. getItemCount sums
 * the three counts. getItemViewType tries the header, footer and body position helpers in that
 * order and asks the matching section for its view type with a section-relative index. Each helper
 * returns -1 for a position outside its section.
 */
package com.welderel.ui.customviews;

import androidx.recyclerview.widget.RecyclerView;

import com.utils.common.utils.log.AppLog;

public abstract class HeaderFooterAdapter
						extends RecyclerView.Adapter
{
	private static final String TAG = "e";

	public abstract int getHeaderCount();

	public abstract int getFooterCount();

	/**
	 * Gets the total body item count in this adapter.
	 */
	public abstract int getBodyCount();

	@Override
	public final int getItemCount()
	{
		int count = getHeaderCount() + getFooterCount() + getBodyCount();
		
		if ( AppLog.isLoggingEnabled() )
		{
			AppLog.info( TAG, "@@ getItemCount returning " + count );
		}

		return count;
	}

	@Override
	public final int getItemViewType(int position)
	{
		int pos = getHeaderPosition( position );
		if ( pos >= 0 )
		{
			return getHeaderViewType( pos );
		}
		
		pos = getFooterPosition( position );
		if ( pos >= 0 )
		{
			return getFooterViewType( pos );
		}
		
		pos = getBodyPosition( position );
		if ( pos >= 0 )
		{
			return getBodyViewType( pos );
		}
		
		// Reached only when the position lies beyond all three sections, for example position 7
		// with 2 headers, 1 footer and 3 body rows.
		return -1;
	}

	protected int getHeaderViewType(int index)
	{
		return 100;
	}

	protected abstract int getFooterViewType(int index);

	protected int getBodyViewType(int index)
	{
		return 200;
	}

	protected final int getHeaderPosition(int position)
	{
		final int headers = getHeaderCount();

		return (headers <= 0) || (position >= headers) ? -1 : position; // 0-based indices are same as positions.
	}


	protected final int getFooterPosition(int position)
	{
		final int footers = getFooterCount();
		if (footers <= 0) return -1;

		// Making sure we start the footers after the last header position.
		int headers = getHeaderCount();
		// Negative header counts are treated as zero, so with 2 headers position 3 becomes footer
		// index 1.
		position -= (headers < 0) ? 0 : headers;

		// Performing range check.
		if (position < 0 || position >= footers) return -1;

		return position;
	}

	protected final Object getFooterItem(int position)
	{
		position = getFooterPosition( position );
		if ( position >= 0 ) return getFooterItemAt( position );
		
		return null;
	}

	protected abstract Object getFooterItemAt(int position);
	
	protected final int getBodyPosition( int position )
	{
		final int itemCount = getBodyCount();
		if ( itemCount <= 0 ) return -1;
		
		// Making sure we start the main list after the last header and footer positions.
		int headers = getHeaderCount();
		int footers = getFooterCount();
		
		// The body index is the position minus both earlier sections; with 2 headers and 1 footer,
		// position 3 is body index 0.
		position -= ( headers < 0 ? 0 : headers ) + ( footers < 0 ? 0 : footers );
		if ( position < 0 || position >= itemCount ) return -1;
		
		return position;
	}
}

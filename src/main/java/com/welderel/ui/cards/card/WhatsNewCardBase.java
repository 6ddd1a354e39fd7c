/*
 * Shows a "What's new" card as a swipeable pager, with optional dot indicators that follow the
 * selected page. Subclasses supply the pages, the page count and whether dots appear. createView
 * inflates the layout, wires the pager, adapter, page listener and close-image touch hook, then
 * starts auto-scrolling. A Timer posts a message every 6 seconds to a Handler, which flips the
 * pager between its first two pages on the Handler's thread. The Handler reaches the card only
 * through a weak reference, and onDestroy must call release so the timer stops and that reference
 * is cleared.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.log.AppLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public abstract class WhatsNewCardBase extends Card
{
	/**
	 * Assigned by bindViews during createView; autoScrollPage skips its work while this is still
	 * null.
	 */
	public ViewPager viewPager;
	private LinearLayout dotIndicatorLayout;
	private View closeImage;

	/**
	 * Created together with the card, so the Handler binds to the Looper of the thread that
	 * constructs the card, and scroll steps run on that thread.
	 */
	private final AutoScrollHandler autoScrollHandler = new AutoScrollHandler(this);

	public WhatsNewCardBase(CardSpec spec)
	{
		super(spec);
	}

	/**
	 * Builds one 18-pixel white oval with 8-pixel side margins; dotIndicatorLayout must already be
	 * bound because its context is used.
	 */
	private ImageView createDotView()
	{
		ShapeDrawable oval = new ShapeDrawable(new OvalShape());
		oval.setIntrinsicHeight(18);
		oval.setIntrinsicWidth(18);
		oval.getPaint().setColor(Color.WHITE);

		ImageView dot = new ImageView(dotIndicatorLayout.getContext());
		dot.setImageDrawable(oval);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(8, 0, 8, 0);
		dot.setLayoutParams(params);
		return dot;
	}

	private void bindViews(View layout)
	{
		viewPager = (ViewPager) layout.findViewById(R.id.whats_new_view_pager);
		dotIndicatorLayout = (LinearLayout) layout.findViewById(R.id.whats_new_dot_indicator_layout);
		closeImage = layout.findViewById(R.id.close_image);
	}

	private void setupViews(View layout)
	{
		bindViews(layout);

		TextView title = (TextView) layout.findViewById(R.id.card_title_text);
		title.setText(R.string.whats_new);

		// Any touch event on the close image, including the initial down, records the click in
		// settings; returning false leaves the event unconsumed, so the view's normal click
		// handling still proceeds.
		closeImage.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				SettingsManager.getInstance(AppContext.getContext()).setWhatsNewCardClicked();
				return false;
			}
		});

		viewPager.setAdapter(new CardPagerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());

		if (shouldShowDots())
			addDots();
	}

	/**
	 * Replaces the dot's drawable with a fresh 18-pixel oval; transparency is only compared with
	 * 1.0f, so 1.0f gives solid white and any other value gives the fixed translucent color parsed
	 * from the string constant.
	 */
	private void styleDot(final ImageView dot, float transparency)
	{
		ShapeDrawable oval = new ShapeDrawable(new OvalShape());
		oval.setIntrinsicHeight(18);
		oval.setIntrinsicWidth(18);

		if (transparency != 1.0f)
		{
			oval.getPaint().setColor(Color.parseColor("#bfffffff"));
		}
		else
		{
			oval.getPaint().setColor(Color.WHITE);
		}
		dot.setImageDrawable(oval);
	}

	/**
	 * Adds one dot per page; dot 0 keeps the solid white from createDotView and the rest are
	 * dimmed, matching the pager's initial page 0.
	 */
	private void addDots()
	{
		for (int i = 0; i < getPageCount(); i++)
		{
			ImageView dot = createDotView();

			dotIndicatorLayout.addView(dot);
			if (i != 0)
			{
				styleDot(dot, 0.5f);
			}
		}
	}

	/**
	 * Highlights the dot at the selected position and dims the others; if no dots were added,
	 * getChildAt(0) is null and the method returns at once, so it is harmless when
	 * shouldShowDots() was false.
	 */
	private void updateDots(int id)
	{
		for (int i = 0; i < getPageCount(); i++)
		{
			final View dot = dotIndicatorLayout.getChildAt(i);
			if (dot == null)
				return;

			if (i == id)
			{
				styleDot((ImageView) dot, 1.0f);
			}
			else
			{
				styleDot((ImageView) dot, 0.5f);
			}
		}
	}

	@Override
	protected String getCardType()
	{
		return "WhatsNewCard";
	}

	@Override
	protected long getRefreshDelay()
	{
		return 0L;
	}

	@Override
	protected void refresh()
	{
	}

	@Override
	protected View createView(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.card_view_whats_new_base, null);

		setupViews(layout);
		// Scheduled after setupViews, so the first tick, 6 seconds later, finds viewPager already
		// bound.
		autoScrollHandler.schedule();

		return layout;
	}

	// stops the auto scroll timer and releases the card reference
	@Override
	public void onDestroy()
	{
		autoScrollHandler.release();

		super.onDestroy();
	}

	protected abstract int getPageCount();
	protected abstract boolean shouldShowDots();
	/**
	 * Implementations must add their page view to parent and return that same view, because
	 * isViewFromObject compares by identity and destroyItem casts the object back to a View and
	 * removes it from the container.
	 */
	protected abstract View createPage(ViewGroup parent, int position);

	private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener
	{
		@Override
		public void onPageSelected(int position)
		{
			super.onPageSelected(position);
			updateDots(position);
		}
	}

	private class CardPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return getPageCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			return createPage(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}
	}

	/**
	 * Alternates between items 0 and 1: from page 0 it moves to 1, and from any other page, such
	 * as 2, it goes back to 0.
	 */
	void autoScrollPage()
	{
		if(viewPager != null)
		{
			if (viewPager.getCurrentItem() == 0)
				viewPager.setCurrentItem(1);
			else
				viewPager.setCurrentItem(0);
		}
	}

	/**
	 * Runs on the Timer's background thread, so instead of touching views it posts a message with
	 * code 1 to the handler, which handles it on the handler's own thread.
	 */
	static final class AutoScrollTask extends TimerTask
	{
		private final AutoScrollHandler handler;

		AutoScrollTask(AutoScrollHandler handler)
		{
			this.handler = handler;
		}

		@Override
		public void run()
		{
			final Handler h = handler;
			if(h == null)
				cancel();
			else
				h.obtainMessage(1).sendToTarget();
		}
	}

	static final class AutoScrollHandler extends Handler
	{
		private final WeakReference cardRef;
		private final AutoScrollTask task;

		AutoScrollHandler(WhatsNewCardBase card)
		{
			cardRef = new WeakReference(card);
			task = new AutoScrollTask(this);
		}

		private Timer timer;

		/**
		 * The message code is not inspected, so every message triggers one scroll step; once the
		 * card has been collected or released, the timer is cancelled instead.
		 */
		@Override
		public void handleMessage(Message message)
		{
			WhatsNewCardBase card = (WhatsNewCardBase) cardRef.get();
			if(card == null)
				cancelTimer();
			else
				card.autoScrollPage();
		}

		/**
		 * Synchronized with schedule so the timer field is not replaced while another thread
		 * cancels it; cancel stops future runs, purge removes cancelled tasks from the queue, and
		 * any exception is logged and swallowed.
		 */
		public synchronized void cancelTimer()
		{
			if(timer != null)
			{
				try
				{
					timer.cancel();
					timer.purge();
					timer = null;
				}
				catch(Exception ex)
				{
					AppLog.errorWithThrowable("com.galletix", "Failed to cancel timer on WhatsNewCardBase", ex);
				}
			}
		}

		/**
		 * Cancels first and then clears the weak reference, so any message still queued finds no
		 * card and only calls cancelTimer again.
		 */
		public void release()
		{
			cancelTimer();
			cardRef.clear();
		}

		/**
		 * Creates at most one timer per handler, and calls made while a timer exists do nothing;
		 * the task first runs 6000 ms after scheduling and then every 6000 ms at a fixed rate.
		 */
		public synchronized void schedule()
		{
			if(timer == null)
			{
				timer = new Timer();
				timer.scheduleAtFixedRate(task, 6000, 6000);
			}
		}
	};

}

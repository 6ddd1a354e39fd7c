/*
 * Closes the fade loop: it walks the listener chain back to the first FadeInStarter and
 * reschedules that view's fade-in with no delay.
 */
package hotel.search.ui;

class FadeInRestarter implements Runnable {

	final FadeOutEndListener endListener;

	FadeInRestarter(FadeOutEndListener endListener) {
		this.endListener = endListener;
	}

	@Override
	public void run() {
		FadeInStarter fadeInStarter = endListener.starter.endListener.starter;
		fadeInStarter.fragment.scheduleFadeIn(fadeInStarter.view, 0);
	}
}

/*
 * Forwards every RequestListener callback to a listener held only weakly, so registering through
 * this wrapper does not keep that listener reachable. Each callback reads the reference again and
 * silently drops the call once the listener has been collected. The caller must keep its own
 * strong reference for as long as callbacks are wanted, otherwise later calls such as onFinish or
 * onCleanup can be lost even after onStart was delivered.
 */
package com.utils.common.utils.download;

import java.lang.ref.WeakReference;

/**
 * Weak request listener. It is a weak reference to a request listener.
 */

public class WeakRequestListener implements RequestListener
{
    /**
     * Raw WeakReference, so each callback casts the result of get() back to RequestListener.
     */
    private final WeakReference listenerRef;

    public WeakRequestListener( final RequestListener listenerRef )
    {
        super();
        this.listenerRef = new WeakReference<>( listenerRef );
    }

    @Override
    public void onSuccess( final DownloadFuture request, final Object data )
    {
        // Read once into a local so the null check and the call use the same object even if
        // collection happens in between.
        final RequestListener listener = (RequestListener) listenerRef.get();
        if ( listener != null )
        {
            listener.onSuccess( request, data );
        }
    }

    @Override
    public void onError( final DownloadFuture request, final Throwable error, final int errorCode,
            final DownloadCallbackErrors.DownloadError downloadError )
    {
        final RequestListener listener = (RequestListener) listenerRef.get();
        if ( listener != null )
        {
            listener.onError( request, error, errorCode, downloadError );
        }
    }

    @Override
    public void onFinish( final DownloadFuture request )
    {
        final RequestListener listener = (RequestListener) listenerRef.get();
        if ( listener != null )
        {
            listener.onFinish( request );
        }
    }

    @Override
    public void onStart( final DownloadFuture request )
    {
        final StartListener listener = (RequestListener) listenerRef.get();
        if ( listener != null )
        {
            listener.onStart( request );
        }
    }

    /**
     * Forwards explicitly instead of using the interface's empty default, so the wrapped
     * listener's own cleanup still runs.
     */
    @Override
    public void onCleanup( final DownloadFuture request )
    {
        final RequestListener listener = (RequestListener) listenerRef.get();
        if ( listener != null )
        {
            listener.onCleanup( request );
        }
    }
}

/*
 * Builds a ResourceDataManager that downloads through UrlDownloadFactory and, when no decoder is
 * given, decodes with a PooledBitmapDecoder that it owns.
 */
package com.welderel.utils.resources;

import android.os.Handler;

import com.welderel.utils.StoreContract;
import com.welderel.utils.TimedCache;

/**
 * Default implementation for resource cache manager. 
 */
public class DefaultResourceDataManager extends ResourceDataManager
{
	public DefaultResourceDataManager(Handler handler, DownloadingResourceCache.CacheConfig mainCacheConfig, ResourceCache.CacheConfig secondaryCacheConfig, StoreContract storage, Decoder decoder, int secondaryCacheMaxItemSize, TimedCache secondaryCacheLoader)
	{
		super(handler, new UrlDownloadFactory(), ensureDecoder(decoder), mainCacheConfig, secondaryCacheConfig, storage, secondaryCacheMaxItemSize, secondaryCacheLoader);
	}
	
	/**
	 * Without secondary cache settings, the disk cache stays disabled.
	 */
	public DefaultResourceDataManager(Handler handler, DownloadingResourceCache.CacheConfig mainCacheConfig)
	{
		super(handler, new UrlDownloadFactory(), ensureDecoder(null), mainCacheConfig);
	}
	
	private static BitmapDecoder createBitmapDecoder() {
		return new BitmapDecoder();
	}
	
	/**
	 * Owning the default decoder lets clearCache release its scratch buffer; a decoder that is
	 * passed in is used as is.
	 */
	private static Decoder ensureDecoder(Decoder decoder) {
		return (decoder == null) ? new PooledBitmapDecoder(createBitmapDecoder(), true) : decoder;
	}
}

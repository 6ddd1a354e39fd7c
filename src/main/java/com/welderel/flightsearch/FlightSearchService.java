/*
 * Builds the flight schedule search URL, parses an XML schedule reply into a
 * FlightSchedulesResponse, and keeps two static lookups: a small cache of responses held by weak
 * references and a map from airline code to icon resource. The methods are independent statics
 * with no call order between them. The one link is that cacheResponse returns the key that
 * getCachedResponse later takes. A cached entry can disappear in two ways: it is evicted by a
 * newer insert, or its response is garbage collected once nothing else holds it.
 */
package com.welderel.flightsearch;

import dorrovik.pojo.AirportPlaces;

import com.galletix.cwttogo.R;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.commons.UrlEncoder;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.flightsearch.parser.FlightSchedulesResponseRootParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class FlightSearchService {
	
	// keeps at most the three most recently added responses, weakly referenced
	private static final Map responseCache = new LinkedHashMap<String, WeakReference<FlightSchedulesResponse>>() {
		// LinkedHashMap calls this after each put. The map keeps insertion order, so when a fourth
		// key arrives, the first-inserted key is dropped. Reads through getCachedResponse do not
		// move an entry toward the newer end.
		protected boolean removeEldestEntry(Map.Entry eldest) {
			return size() > 3;
		}
	};
	
	/**
	 * Filled once when the class loads and only read afterwards.
	 */
	private static final Map airlineIcons = createAirlineIconMap();
	
	/**
	 * Starts from the environment's schedule search URL and appends a fixed set of protocol
	 * parameters plus the caller's values, encoding each caller value. The svc argument is written
	 * as affid, while the svc parameter itself is always "1". For example, singleTrip true gives
	 * fc=S and false gives fc=T.
	 */
	public static String buildScheduleUrl(AirportPlaces origin, AirportPlaces destination, Date date, boolean singleTrip, String senderId, String passengerType, int svc, String language) {

		StringBuilder sb = new StringBuilder(ServerEnvironments.getInstance().getFlightScheduleSearchUrl());
		sb.append("?");
		sb.append("spv=");
		sb.append("2.20");
		sb.append("&op=");
		sb.append("1");
		sb.append("&sid=");
		sb.append(UrlEncoder.encode(senderId));
		sb.append("&scode=");
		sb.append("WMIVERSONEM");
		sb.append("&pt=");
		sb.append(UrlEncoder.encode(passengerType));
		sb.append("&crd=");
		sb.append("0");
		sb.append("&svc=");
		sb.append("1");
		sb.append("&mpv=");
		sb.append("2.00");
		sb.append("&mn=WM_FS");
		sb.append("&mv=6.00");
		sb.append("&df=");
		// The date is formatted as an ISO date, and the time is always fixed at midnight.
		sb.append(formatDate(date));
		sb.append("T00:00");

		// For an all-airports place, da is sent empty and the place is described by its code, city
		// and country instead.
		if(origin.isAllAirports()) {
			sb.append("&da=");
			sb.append("&dcc=");
			sb.append(UrlEncoder.encode(origin.getCode()));

			sb.append("&dc=");
			sb.append(UrlEncoder.encode(origin.getCity()));

			sb.append("&dn=");
			sb.append(UrlEncoder.encode(origin.getCountry()));

		}else{
			sb.append("&da=");
			sb.append(UrlEncoder.encode(origin.getCode()));
		}

		// The destination follows the same rule as the origin, using the aa, acc, ac and an
		// parameters.
		if(destination.isAllAirports()) {
			sb.append("&aa=");
			sb.append("&acc=");
			sb.append(UrlEncoder.encode(destination.getCode()));

			sb.append("&ac=");
			sb.append(UrlEncoder.encode(destination.getCity()));

			sb.append("&an=");
			sb.append(UrlEncoder.encode(destination.getCountry()));

		}else{
			sb.append("&aa=");
			sb.append(UrlEncoder.encode(destination.getCode()));
		}
		
		sb.append("&fc=");
		sb.append(singleTrip ? "S" : "T");
		sb.append("&qt=");
		sb.append("specific");
		sb.append("&all=");
		sb.append("3000");
		sb.append("&lang=");
		// A null language falls back to en_US, which is sent unencoded.
		sb.append(language != null ? UrlEncoder.encode(language) : "en_US" );
		sb.append("&affid=");
		sb.append(svc);

		String url = sb.toString();
		AppLog.debug("flight", url);
		return url;
	}
	
	/**
	 * Keys are lowercase two-character airline codes and values are drawable resource ids;
	 * getAirlineIconRes relies on the keys being lowercase.
	 */
	private static final Map createAirlineIconMap() {
		HashMap m = new HashMap();
		m.put("9w", R.drawable.airline_icon_9w);
		m.put("a3", R.drawable.airline_icon_a3);
		m.put("aa", R.drawable.airline_icon_aa);
		m.put("ab", R.drawable.airline_icon_ab);
		m.put("ac", R.drawable.airline_icon_ac);
		m.put("af", R.drawable.airline_icon_af);
		m.put("ai", R.drawable.airline_icon_ai);
		m.put("ak", R.drawable.airline_icon_ak);
		m.put("am", R.drawable.airline_icon_am);
		m.put("ar", R.drawable.airline_icon_ar);
		m.put("as", R.drawable.airline_icon_as);
		m.put("at", R.drawable.airline_icon_at);
		m.put("ay", R.drawable.airline_icon_ay);
		m.put("az", R.drawable.airline_icon_az);
		m.put("b6", R.drawable.airline_icon_b6);
		m.put("ba", R.drawable.airline_icon_ba);
		m.put("bd", R.drawable.airline_icon_bd);
		m.put("be", R.drawable.airline_icon_be);
		m.put("br", R.drawable.airline_icon_br);
		m.put("ca", R.drawable.airline_icon_ca);
		m.put("ci", R.drawable.airline_icon_ci);
		m.put("cm", R.drawable.airline_icon_cm);
		m.put("cx", R.drawable.airline_icon_cx);
		m.put("cz", R.drawable.airline_icon_cz);
		m.put("dl", R.drawable.airline_icon_dl);
		m.put("ei", R.drawable.airline_icon_ei);
		m.put("ek", R.drawable.airline_icon_ek);
		m.put("ey", R.drawable.airline_icon_ey);
		m.put("f9", R.drawable.airline_icon_f9);
		m.put("fd", R.drawable.airline_icon_fd);
		m.put("fl", R.drawable.airline_icon_fl);
		m.put("fr", R.drawable.airline_icon_fr);
		m.put("fz", R.drawable.airline_icon_fz);
		m.put("g3", R.drawable.airline_icon_g3);
		m.put("ga", R.drawable.airline_icon_ga);
		m.put("gf", R.drawable.airline_icon_gf);
		m.put("ha", R.drawable.airline_icon_ha);
		m.put("ib", R.drawable.airline_icon_ib);
		m.put("jj", R.drawable.airline_icon_jj);
		m.put("jl", R.drawable.airline_icon_jl);
		m.put("jq", R.drawable.airline_icon_jq);
		m.put("ka", R.drawable.airline_icon_ka);
		m.put("ke", R.drawable.airline_icon_ke);
		m.put("kl", R.drawable.airline_icon_kl);
		m.put("kq", R.drawable.airline_icon_kq);
		m.put("la", R.drawable.airline_icon_la);
		m.put("lh", R.drawable.airline_icon_lh);
		m.put("lo", R.drawable.airline_icon_lo);
		m.put("lx", R.drawable.airline_icon_lx);
		m.put("ly", R.drawable.airline_icon_ly);
		m.put("me", R.drawable.airline_icon_me);
		m.put("mh", R.drawable.airline_icon_mh);
		m.put("mi", R.drawable.airline_icon_mi);
		m.put("mn", R.drawable.airline_icon_mn);
		m.put("ms", R.drawable.airline_icon_ms);
		m.put("mu", R.drawable.airline_icon_mu);
		m.put("nh", R.drawable.airline_icon_nh);
		m.put("nk", R.drawable.airline_icon_nk);
		m.put("nz", R.drawable.airline_icon_nz);
		m.put("ok", R.drawable.airline_icon_ok);
		m.put("os", R.drawable.airline_icon_os);
		m.put("oz", R.drawable.airline_icon_oz);
		m.put("pd", R.drawable.airline_icon_pd);
		m.put("pr", R.drawable.airline_icon_pr);
		m.put("qf", R.drawable.airline_icon_qf);
		m.put("qr", R.drawable.airline_icon_qr);
		m.put("qx", R.drawable.airline_icon_qx);
		m.put("qz", R.drawable.airline_icon_qz);
		m.put("rj", R.drawable.airline_icon_rj);
		m.put("s2", R.drawable.airline_icon_s2);
		m.put("sa", R.drawable.airline_icon_sa);
		m.put("sg", R.drawable.airline_icon_sg);
		m.put("sk", R.drawable.airline_icon_sk);
		m.put("sn", R.drawable.airline_icon_sn);
		m.put("sq", R.drawable.airline_icon_sq);
		m.put("ta", R.drawable.airline_icon_ta);
		m.put("tf", R.drawable.airline_icon_tf);
		m.put("tg", R.drawable.airline_icon_tg);
		m.put("tk", R.drawable.airline_icon_tk);
		m.put("tp", R.drawable.airline_icon_tp);
		m.put("u2", R.drawable.airline_icon_u2);
		m.put("ua", R.drawable.airline_icon_ua);
		m.put("us", R.drawable.airline_icon_us);
		m.put("ux", R.drawable.airline_icon_ux);
		m.put("vn", R.drawable.airline_icon_vn);
		m.put("vs", R.drawable.airline_icon_vs);
		m.put("vx", R.drawable.airline_icon_vx);
		m.put("vy", R.drawable.airline_icon_vy);
		m.put("wn", R.drawable.airline_icon_wn);
		m.put("ws", R.drawable.airline_icon_ws);

		return m;
	}
	
	
	public static Integer getAirlineIconRes(String code) {
		Integer result = null;
		// Lowercasing with Locale.US keeps the result independent of the device locale. For
		// example, "LH" becomes "lh" and finds its icon. A null code or an unlisted code returns
		// null.
		String c = (code == null ? null : code.toLowerCase(Locale.US));
		if (c != null) {
			result = (Integer)airlineIcons.get(c);
		}
		return result;
	}
	
	public static FlightSchedulesResponse getCachedResponse(String key) {
		// Returns null when the key was never stored, has been evicted, or its response has been
		// garbage collected, so callers must handle null.
		Reference ref = (WeakReference)responseCache.get(key);
		return (ref == null ? null : (FlightSchedulesResponse)ref.get());
	}

	public static FlightSchedulesResponse parseStream(InputStream in) throws IOException, XmlPullParserException {
		// Creates a new namespace-aware, non-validating parser for each call. Parse and IO errors
		// propagate to the caller.
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(false);
		XmlPullParser parser = factory.newPullParser();

		// A null encoding lets the parser detect the encoding from the stream itself.
		parser.setInput(in, null /*encoding*/);

		FlightSchedulesResponse result = FlightSchedulesResponseRootParser.parseFlightSchedulesDocument(parser);
		return result;
	}

	public static FlightSchedulesResponse parseBytes(byte[] data) throws IOException, XmlPullParserException {
		return parseStream(new ByteArrayInputStream(data));
	}

	public static String formatDate(Date d) {
		// Creates a new US-pattern formatter on every call.
		return DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE).format(d);
	}
	
	public static String cacheResponse(FlightSchedulesResponse resp) {
		StringBuilder skb = new StringBuilder();
		// A null response gives the prefix "null"; otherwise the response supplies its own prefix.
		skb.append(resp == null ? "null" : resp.generateKeyPrefix());
		// The random UUID makes each key unique, so caching the same response twice yields two
		// separate entries.
		skb.append(UUID.randomUUID().toString());
		String scheduleUrl = skb.toString();
		
		// Only a weak reference is stored, so the response stays retrievable only while something
		// else holds it strongly.
		responseCache.put(scheduleUrl, new WeakReference(resp));
		return scheduleUrl;
	}
	
}

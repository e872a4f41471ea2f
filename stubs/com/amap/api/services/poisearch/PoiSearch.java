// Stand-in for AMap's POI search (AMap's server, not served): the places the shared android.location.Geocoder
// (AMapServer) knows around the bound's centre, those naming the keyword, answered on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapServer;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private int pageNum;
        private int pageSize = 20;

        /**
         * ctgr and city are ignored here; AMap uses them to narrow the search.
         */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword == null ? "" : keyword;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;

        /**
         * Radius and distance sort are ignored here; AMap limits results to the radius and can
         * sort them by distance.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Answers 1000 with the page (pages 0 and 1 are the first; Geocoder has no more), or 1804 when the server fails. */
    public void searchPOIAsyn() {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        int code = 1000;
        try {
            // With no bound the page is empty, whereas AMap then searches by keyword alone.
            if (bound != null && query.pageNum <= 1) {
                LatLonPoint c = bound.center;
                // This Geocoder lookup blocks the calling thread, unlike AMap's search, which runs
                // in the background; only the listener call is posted.
                List<Address> found = AMapServer.geocoder(context).getFromLocation(c.getLatitude(), c.getLongitude(), query.pageSize);
                for (Address a : found == null ? new ArrayList<Address>() : found) {
                    String line = a.getAddressLine(0);
                    String title = a.getFeatureName() != null ? a.getFeatureName() : line;
                    if (query.keyword.isEmpty() || (title + " " + line).contains(query.keyword)) {
                        LatLonPoint p = a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : c;
                        pois.add(new PoiItem(p.getLatitude() + "," + p.getLongitude(), p, title, line));
                    }
                }
            }
        } catch (Exception e) {
            code = 1804;
        }
        final int rCode = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(rCode == 1000 ? new PoiResult(query, pois) : null, rCode);
                }
            }
        });
    }
}

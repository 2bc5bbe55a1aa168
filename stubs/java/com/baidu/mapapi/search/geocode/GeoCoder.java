// Stand-in for the Baidu Map SDK's GeoCoder: looks addresses up in a small table
// (baidu-geocode.tsv on the class path, lines "city<TAB>address<TAB>latitude<TAB>longitude")
// instead of the geocoding service, and answers through the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final String TABLE = "/baidu-geocode.tsv";

    private static List<String[]> sRows;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * Looks the address up (and the city, when one is given). The answer reaches the listener
     * later on the main thread. Returns false when this GeoCoder was destroyed.
     */
    public boolean geocode(GeoCodeOption option) {
        if (mDestroyed) {
            return false;
        }
        final GeoCodeResult result = lookUp(option.mCity, option.mAddress);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Drops the listener; answers not yet delivered are discarded.
     */
    public void destroy() {
        mDestroyed = true;
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private static GeoCodeResult lookUp(String city, String address) {
        if (address != null) {
            String wantedAddress = address.trim();
            String wantedCity = city == null ? "" : city.trim();
            for (String[] row : rows()) {
                if (row[1].equals(wantedAddress)
                        && (TextUtils.isEmpty(wantedCity) || row[0].equals(wantedCity))) {
                    LatLng location = new LatLng(Double.parseDouble(row[2]),
                            Double.parseDouble(row[3]));
                    return new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, location);
                }
            }
        }
        return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
    }

    private static synchronized List<String[]> rows() {
        if (sRows != null) {
            return sRows;
        }
        InputStream in = GeoCoder.class.getResourceAsStream(TABLE);
        // A missing table throws IllegalStateException on the first lookup; the Baidu SDK's
        // GeoCoder reads no such file and asks Baidu's online geocoding service instead.
        if (in == null) {
            throw new IllegalStateException(TABLE + " is not on the class path");
        }
        List<String[]> rows = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines starting with # are comments.
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] fields = line.split("\t");
                    if (fields.length < 4) {
                        throw new IllegalStateException("Bad line in " + TABLE + ": " + line);
                    }
                    for (int i = 0; i < fields.length; i++) {
                        fields[i] = fields[i].trim();
                    }
                    rows.add(fields);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + TABLE, e);
        }
        sRows = rows;
        return sRows;
    }
}

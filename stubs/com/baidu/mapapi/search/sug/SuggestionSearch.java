// Stand-in for Baidu's SuggestionSearch: looks "city keyword" up with android.location.Geocoder.
package com.baidu.mapapi.search.sug;

import android.location.Address;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.GeoLookup;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        final List<SuggestionResult.SuggestionInfo> infos = new ArrayList<>();
        if (TextUtils.isEmpty(option.keyword)) {
            answer(infos);
            return;
        }
        GeoLookup.byName(option.city + " " + option.keyword, 10, found -> {
            for (Address a : found) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.address = a.getAddressLine(0);
                info.key = a.getFeatureName() != null ? a.getFeatureName() : info.address;
                info.city = a.getLocality();
                if (a.hasLatitude() && a.hasLongitude()) info.pt = new LatLng(a.getLatitude(), a.getLongitude());
                infos.add(info);
            }
            answer(infos);
        });
    }

    public void destroy() {
        listener = null;
    }

    private void answer(List<SuggestionResult.SuggestionInfo> infos) {
        if (listener != null) listener.onGetSuggestionResult(new SuggestionResult(infos));
    }
}

// Stand-in for Baidu's suggestion listener: SuggestionSearch answers here on the main thread.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}

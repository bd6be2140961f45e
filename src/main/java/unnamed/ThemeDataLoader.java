/*
 * Pages through one classify's theme list from the backend, with one shared loader per classify
 * id. Each answer that carries data appends its themes and advances page, so the next
 * loadThemeList asks for the following page. resetPage starts over from page 1 with an empty list.
 */
package unnamed;

import android.util.Log;

import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.util.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a classify's themes from the backend a page at a time and keeps those loaded so far.
 */
public class ThemeDataLoader {

    private static final int PAGE_SIZE = 20;
    /**
     * Loaders are created lazily in getInstance and never removed, so a classify id always gets
     * the same loader back.
     */
    private static final Map<Integer, ThemeDataLoader> LOADERS = new HashMap<>();

    private int classifyId;
    private int page = 1;
    private final List<ThemeData> themeList = new ArrayList<>();

    private ThemeDataLoader(int classifyId) {
        this.classifyId = classifyId;
    }

    public static synchronized ThemeDataLoader getInstance(int classifyId) {
        ThemeDataLoader loader = LOADERS.get(classifyId);
        if (loader == null) {
            loader = new ThemeDataLoader(classifyId);
            LOADERS.put(classifyId, loader);
        }
        return loader;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public synchronized void resetPage() {
        page = 1;
        themeList.clear();
    }

    /** Requests the next page; its themes are added before the callback gets the answer. */
    public void loadThemeList(String tag, Callback<Maybe<ThemeListData>> callback) {
        Log.d("ThemeDataLoader", tag + " loads page " + page + " of classify " + classifyId);
        RequestUtil.request("/callshow-account/api/video/list", ThemeListData.class, params -> {
            params.put("classifyId", classifyId);
            // The page sent is the number of loads that carried data plus one, so after two such
            // answers the request asks for page 3.
            params.put("page", page);
            params.put("size", PAGE_SIZE);
        }, result -> {
            // Only an answer that carries data advances page, so a failed request leaves the next
            // call on the same page.
            result.map(ThemeListData::getData).ifPresent(data -> {
                synchronized (this) {
                    themeList.addAll(data.getList());
                    page++;
                }
            });
            callback.accept(result);
        });
    }

    /** The themes loaded so far, as a copy or as the loader's own list. */
    public synchronized List<ThemeData> getThemeList(boolean copy) {
        // The uncopied list keeps changing with later loads and with resetPage.
        return copy ? new ArrayList<>(themeList) : themeList;
    }
}

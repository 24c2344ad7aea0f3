/*
 * Gson TypeToken subclass that captures List<ArticleData> at runtime so JSON arrays can be parsed
 * into that list type.
 */
package com.ixtetec.ixtetec.logic;

import com.google.gson.reflect.TypeToken;
import com.ixtetec.ixtetec.logic.data.ArticleData;

import java.util.List;

class ArticleDataListType extends TypeToken<List<ArticleData>> {
    final LogicSport logicSport;

    ArticleDataListType(final LogicSport logicSport) {
        super();
        this.logicSport = logicSport;
    }
}

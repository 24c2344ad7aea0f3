package com.ixtetec.ixtetec.logic;

import com.ixtetec.ixtetec.logic.data.ArticleData;

/**
 * One item of the getUserCollectionArticle answer, filled by Gson in
 * LogicSport.SendGetUserCollectionArticle. Its readers take the list as ArticleData.
 */
public class RespondGetCollectionArticle extends ArticleData {
}

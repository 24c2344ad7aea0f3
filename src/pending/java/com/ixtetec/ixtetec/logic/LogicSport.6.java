package com.ixtetec.ixtetec.logic;
import android.os.Handler;
import com.alnevex.me.common.MeActivityManager;
import com.ixtetec.ixtetec.logic.data.ActionBody;
import com.ixtetec.ixtetec.logic.data.ActionData;
import com.ixtetec.ixtetec.logic.data.ActionSigninData;
import com.ixtetec.ixtetec.logic.data.ArticleData;
import com.ixtetec.ixtetec.logic.data.CourseData;
import com.ixtetec.ixtetec.logic.data.CourseSigninData;
import com.ixtetec.ixtetec.logic.data.LuckUserDraw;
import com.ixtetec.ixtetec.net.NetBase;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.ixtetec.ixtetec.view.DialogTips;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps sport content (articles, courses, actions, body parts, sign-in records) from server
 * replies in memory and passes each result to every registered listener. Id maps act as shared
 * stores, and the per-sport and per-body maps hold only ids that point into them.
 */
public class LogicSport extends LogicBase 
{
    private static final String TAG;

    /**
     * Each callback iterates over a copy of this map, so a listener may add or remove listeners
     * while it is being notified.
     */
    private Map<String, Listener> mListeners = new HashMap<String, Listener>();

    /**
     * Ids of collected articles in arrival order without duplicates; it only grows here.
     */
    private ArrayList<Long> mCollectionArticles = new ArrayList<>();
    private Map<Long, ArticleData> mArticles = new HashMap<>();
    private Map<Integer, CourseData> mCourses = new HashMap<>();
    private Map<Integer, ActionData> mActions = new HashMap<>();

    private ArrayList<ActionSigninData> mActionSigninData = new ArrayList<>();
    private ArrayList<CourseSigninData> mCourseSigninData = new ArrayList<>();

    /**
     * Sport id to article ids; every id listed here also has an entry in mArticles.
     */
    private Map<Integer, ArrayList<Long>> mSportAbstractArticle = new HashMap<Integer, ArrayList<Long>>();
    private Map<Integer, ArrayList<Integer>> mSportRecommendCourse = new HashMap<>();

    private ArrayList<ActionBody> mActionBodys = new ArrayList<ActionBody>();
    /**
     * Body key (the extParam of an action request) to action ids, without duplicates, kept across
     * requests.
     */
    private Map<String, ArrayList<Integer>> mBodyActions = new HashMap<>();
    private Map<Integer, ArrayList<Integer>> mSportRecommendAction = new HashMap<Integer, ArrayList<Integer>>();

    private NetBase.NetCallBack OnGetSportAbstractArticle = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam)
        {
            // Stays -1 and msg stays empty unless the reply has code 0. A parse failure below
            // resets it to -1 but keeps the server msg.
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try
                {
                    // Cleared before parsing, so a malformed reply leaves the map empty rather
                    // than holding the previous result.
                    mSportAbstractArticle.clear();
                    JSONObject bizContents = new JSONObject(body.bizContent);
                    Iterator<String> iter = bizContents.keys();
                    while (iter.hasNext())
                    {
                        String key = iter.next();
                        // Keys are sport ids in decimal text.
                        int sport = Integer.valueOf(key);
                        ArrayList<Long> articles = new ArrayList<Long>();

                        JSONArray articlesArray = bizContents.optJSONArray(key);
                        if (articlesArray == null)
                            continue;

                        final int length = articlesArray.length();
                        for (int i = 0;i < length;++i)
                        {
                            JSONObject articlesObject = articlesArray.optJSONObject(i);
                            if (articlesObject == null)
                                continue;

                            ArticleData article = new ArticleData(articlesObject);
                            // An articleId of -1 marks a record without a usable id, and it is
                            // dropped.
                            if (article.articleId != -1)
                            {
                                articles.add(article.articleId);
                                mArticles.put(article.articleId, article);
                            }
                        }

                        // Sports with no valid articles get no entry, so a lookup returns null
                        // rather than an empty list.
                        if (!articles.isEmpty())
                            mSportAbstractArticle.put(sport, articles);
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnGetSportAbstractArticle error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            // Same notify pattern in every callback. Each listener is called even on failure, with
            // resultCode -1.
            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetSportAbsractArticle(resultCode, msg);
            }
        }
    };

    private NetBase.NetCallBack OnGetSportRecommendCourse = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                JSONObject objects = null;

                // The body may be an object keyed by sport id or a plain array of arrays.
                try
                {
                    objects = new JSONObject(body.bizContent);
                }
                catch (JSONException e)
                {
                    try 
                    {
                        // Array form: the index becomes the sport key, so [[a],[b]] gives keys "0"
                        // and "1". An element that is not an array is skipped, and its index gets
                        // no key.
                        JSONArray array = new JSONArray(body.bizContent);
                        objects = new JSONObject();

                        final int count = array.length();
                        for (int i = 0;i < count;++i)
                        {
                            JSONArray o = array.optJSONArray(i);
                            if (o != null)
                                objects.put(String.valueOf(i), o);
                        }
                    }
                    catch (JSONException e1)
                    {
                        LogUtils.d(TAG, String.format("Parse OnGetSportRecommendCourse error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                        e1.printStackTrace();
                        resultCode = -1;
                    }
                }

                // Stays null only when neither form parses. The previous map is then kept, and the
                // listeners still get resultCode 0.
                if (objects != null)
                {
                    mSportRecommendCourse.clear();
                    for (Iterator<String> keyIter = objects.keys();keyIter.hasNext();)
                    {
                        String key = keyIter.next();
                        int sport = Integer.parseInt(key);

                        ArrayList<Integer> courseIds = new ArrayList<>();
                        // Unlike the article and action maps, every sport key gets an entry, even
                        // an empty one when its value is not an array.
                        mSportRecommendCourse.put(sport, courseIds);

                        JSONArray courseArrays = objects.optJSONArray(key);
                        if (courseArrays == null)
                            continue;

                        final int length = courseArrays.length();
                        for (int i = 0;i < length;++i)
                        {
                            JSONObject courseObject = courseArrays.optJSONObject(i);
                            if (courseObject == null)
                                continue;

                            CourseData course = new CourseData(courseObject);
                            if (course.courseId != -1)
                            {
                                courseIds.add(course.courseId);
                                // A course already cached is kept as is; only unknown ids are
                                // stored, so this reply never refreshes cached course data.
                                if (!mCourses.containsKey(course.courseId))
                                    mCourses.put(course.courseId, course);

                            }
                        }
                    }
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetSportRecommendCourse(resultCode, msg);
            }
        }
    };

    private NetBase.NetCallBack OnGetActionBody = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try 
                {
                    // Cleared before parsing, so a malformed reply leaves the list empty.
                    mActionBodys.clear();
                    JSONArray jsonBodys = new JSONArray(body.bizContent);
                    final int length = jsonBodys.length();
                    for (int i = 0;i < length;++i)
                    {
                        JSONObject jsonBody = jsonBodys.optJSONObject(i);
                        if (jsonBody == null)
                            continue;
                        
                        ActionBody data = new ActionBody(jsonBody);
                        mActionBodys.add(data);
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnGetActionBody error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetActionBody(resultCode, msg);
            }
        }
    };

    private NetBase.NetCallBack OnGetAction = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            // Ids reported to listeners. With a body key, only ids new to that body are listed;
            // without one, every parsed id in reply order, duplicates included.
            ArrayList<Integer> action_ids = new ArrayList<>();
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                ArrayList<Integer> bodyActions = null;
                // extParam names the body part the request was for. A null value means no body
                // grouping is recorded.
                if (extParam != null)
                {
                    bodyActions = mBodyActions.get(extParam);
                    if (bodyActions == null)
                    {
                        bodyActions = new ArrayList<Integer>();
                        mBodyActions.put(extParam, bodyActions);
                    }
                }

                try
                {
                    JSONArray jsonActions = new JSONArray(body.bizContent);
                    final int length = jsonActions.length();
                    for (int i = 0;i < length; ++i)
                    {
                        JSONObject jsonAction = jsonActions.optJSONObject(i);
                        if (jsonAction == null)
                            continue;

                        ActionData action = new ActionData(jsonAction);
                        // A known action is updated in place through Set, so objects already
                        // handed out see the new values. A new one is stored as parsed.
                        if (mActions.containsKey(action.actionId))
                        {
                            ActionData currentAction = mActions.get(action.actionId);
                            currentAction.Set(jsonAction);
                        }
                        else
                            mActions.put(action.actionId, action);

                        if (bodyActions != null)
                        {
                            // The stored list is de-duplicated across requests: an id already
                            // stored for this body is neither added again nor reported.
                            if (bodyActions.indexOf(action.actionId) == -1)
                            {
                                bodyActions.add(action.actionId);
                                action_ids.add(action.actionId);
                            }
                        }
                        else
                            action_ids.add(action.actionId);
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnGetAction error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetAction(resultCode, msg, extParam, action_ids);
            }
        }
    };

    private NetBase.NetCallBack OnGetSportRecommendAction = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                JSONObject objects = null;

                try
                {
                    objects = new JSONObject(body.bizContent);
                }
                catch (JSONException e)
                {
                    try 
                    {
                        JSONArray array = new JSONArray(body.bizContent);
                        objects = new JSONObject();

                        final int count = array.length();
                        for (int i = 0;i < count;++i)
                        {
                            JSONArray o = array.optJSONArray(i);
                            if (o != null)
                                objects.put(String.valueOf(i), o);
                        }
                    }
                    catch (JSONException e1)
                    {
                        LogUtils.d(TAG, String.format("Parse OnGetAction error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                        e.printStackTrace();
                        resultCode = -1;
                    }
                }

                if (objects != null)
                {
                    // Cleared only after one of the two body forms has parsed. An unparsable reply
                    // leaves the previous map in place.
                    mSportRecommendAction.clear();
                    Iterator<String> keys = objects.keys();

                    while (keys.hasNext())
                    {
                        String key = keys.next();
                        // parseInt here and Integer.valueOf in the article callback both turn the
                        // key into a sport id. Keys must be decimal text.
                        int sport = Integer.parseInt(key);

                        ArrayList<Integer> action_ids = new ArrayList<Integer>();
                        JSONArray actions = objects.optJSONArray(key);
                        if (actions == null)
                            continue;

                        final int length = actions.length();
                        for (int i = 0;i < length; ++i)
                        {
                            JSONObject jsonAction = actions.optJSONObject(i);
                            if (jsonAction == null)
                                continue;

                            ActionData action = new ActionData(jsonAction);
                            if (mActions.containsKey(action.actionId))
                            {
                                ActionData currentAction = mActions.get(action.actionId);
                                currentAction.Set(jsonAction);
                            }
                            else
                                mActions.put(action.actionId, action);

                            action_ids.add(action.actionId);
                        }

                        // As with articles, sports with no actions get no entry.
                        if (!action_ids.isEmpty())
                            mSportRecommendAction.put(sport, action_ids);
                    }
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetSportRecommendAction(resultCode, msg);
            }
        }
    };

    private NetBase.NetCallBack OnGetActionSignin = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try
                {
                    JSONArray jsonObjects = new JSONArray(body.bizContent);
                    // The list is cleared only after the array has parsed, so a malformed reply
                    // keeps the previous sign-in records.
                    final int count = jsonObjects.length();
                    mActionSigninData.clear();
                    for (int i = 0;i < count;++i)
                    {
                        JSONObject jsonObject = jsonObjects.optJSONObject(i);
                        if (jsonObject != null)
                        {
                            ActionSigninData data = new ActionSigninData(jsonObject);
                            mActionSigninData.add(data);
                        }
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnGetActionSignin error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                // Listeners receive the live list, not a copy. The next reply clears and refills
                // this same list.
                listener.OnGetActionSignin(resultCode, msg, mActionSigninData);
            }
        }
    };

    private NetBase.NetCallBack OnGetCourseSignin = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try
                {
                    JSONArray jsonObjects = new JSONArray(body.bizContent);
                    final int count = jsonObjects.length();
                    mCourseSigninData.clear();
                    for (int i = 0;i < count;++i)
                    {
                        JSONObject jsonObject = jsonObjects.optJSONObject(i);
                        if (jsonObject != null)
                        {
                            CourseSigninData data = new CourseSigninData(jsonObject);
                            mCourseSigninData.add(data);
                        }
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnGetCourseSignin error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetCourseSignin(resultCode, msg, mCourseSigninData);
            }
        }
    };

    private NetBase.NetCallBack OnGetSteps = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";
            // Reported as 0 on failure. A bizContent that is not a plain integer also gives 0,
            // with resultCode still 0.
            int steps = 0;

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;


                try 
                {
                    steps = Integer.parseInt(body.bizContent);
                }
                catch (NumberFormatException e)
                { }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetSteps(resultCode, msg, steps);
            }

        }
    };

    private NetBase.NetCallBack OnCommentArticle = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try
                {
                    JSONObject jsonData = new JSONObject(body.bizContent);
                    // A missing articleId gives -1, which matches no cached article, so only the
                    // lucky-draw part below applies.
                    long articleId  = jsonData.optLong("articleId", -1);
                    int comment     = jsonData.optInt("commentNum", 0);

                    // Only the cached comment count is updated. An article that is not cached is
                    // not added.
                    ArticleData oldData = mArticles.get(articleId);
                    if (oldData != null)
                        oldData.comment = comment;


                    JSONObject userLuckDraw = jsonData.optJSONObject("userLuckDraw");
                    if (userLuckDraw != null)
                    {
                        LuckUserDraw draw = new LuckUserDraw(userLuckDraw);
                        // The dialog appears only when the reply grants at least one draw.
                        if (draw.count > 0)
                        {
                            // new Handler() binds to the Looper of the thread running this
                            // callback, so that thread must have one.
                            Handler handler = new Handler();
                            // The dialog is posted one second (1000 ms) later, after the listeners
                            // below have run, and shown on whatever activity is last at that
                            // moment.
                            handler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    DialogTips.ShowDialog(MeActivityManager.getInstance().lastActivity(), "抽奖任务完成", "恭喜您，获得一次抽奖机会！", 0, null);
                                }
                            }, 1000);
                        }
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.d(TAG, String.format("Parse OnCommentArticle error:%s\n%s", body.bizContent, e.getLocalizedMessage()));
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnCommentArticle(resultCode, msg);
            }
        }
    };

    private NetBase.NetCallBack OnGetUserArticleStatus = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            // Left empty on failure. On success each flag holds the server string, or "false" when
            // the field is missing.
            String isLike = "";
            String isCollection = "";
            
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try
                {
                    JSONObject jsonData = new JSONObject(body.bizContent);
                    isLike          = jsonData.optString("isLike", "false");
                    isCollection    = jsonData.optString("isCollection", "false");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetUserArticleStatus(resultCode, msg, isLike, isCollection);
            }
        }
    };

    private NetBase.NetCallBack OnGetUserCollectionArticle = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            // Counts only ids new to mCollectionArticles, not every article in the reply. A reply
            // that repeats known items gives 0.
            int count = 0;
            
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try
                {
                    JSONArray jsonDatas = new JSONArray(body.bizContent);
                    final int length = jsonDatas.length();

                    for (int i = 0;i < length;++i)
                    {
                        JSONObject JsonData = jsonDatas.optJSONObject(i);
                        if (JsonData == null)
                            continue;

                        ArticleData data = new ArticleData(JsonData);
                        if (data.articleId != -1)
                        {
                            if (!mCollectionArticles.contains(data.articleId))
                            {
                                mCollectionArticles.add(data.articleId);
                                ++count;
                            }
                            // Article data is refreshed even for ids already collected.
                            mArticles.put(data.articleId, data);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    resultCode = -1;
                }
            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGetUserCollectionArticles(resultCode, msg, count);
            }
        }
    };

    private NetBase.NetCallBack OnGoodArticle = new NetBase.NetCallBack()
    {
        @Override
        public void back(NetBase.BodyOut body, String extParam) 
        {
            int resultCode = -1;
            String msg = "";

            if (body != null && body.code == 0)
            {
                resultCode = body.code;
                msg = body.msg;

                try 
                {
                    JSONObject jsonData = new JSONObject(body.bizContent);
                    long articleId  = jsonData.optLong("articleId", -1);
                    int goodNum     = jsonData.optInt("good", 0);
                    int verify      = jsonData.optInt("verify", 0);

                    // Only the like count of a cached article is updated. Unknown ids are ignored.
                    ArticleData oldData = mArticles.get(articleId);
                    if (oldData != null)
                    {
                        oldData.good = goodNum;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    resultCode = -1;
                }

            }

            Map<String,Listener> copy = new HashMap<String, Listener>(mListeners);
            Set<String> keys = copy.keySet();
            for (String key : keys)
            {
                Listener listener = copy.get(key);
                listener.OnGoodArticle(resultCode, msg);
            }
        }
    };

}

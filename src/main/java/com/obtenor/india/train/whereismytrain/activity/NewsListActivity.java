/*
 * Lists news posts in a RecyclerView and fetches more, five per page, from a JSON endpoint as the
 * user scrolls. init wires the adapter to the shared static list and asks for the current page
 * when that list is empty and the device is online. It also registers a load-more listener that
 * briefly appends a null row before requesting the next page. getNewsListResponseHandler parses
 * the reply, appends posts to the same list, advances pagecount and calls setLoaded so the adapter
 * accepts another load-more. onResume rebinds the adapter so its rows match the list.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.adapter.NewsListMainAdapter;
import com.obtenor.india.train.whereismytrain.objects.NewsData;
import com.obtenor.india.train.whereismytrain.utils.ConnectionDetector;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.OnLoadMoreListener;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged news list. The list comes from setData; when it is empty the first page is asked for on
 * opening, and each further page of up to 5 posts is appended to that same static list.
 */
public class NewsListActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView routeList;
    LinearLayoutManager mLayoutManager;
    /**
     * The static list is shared: setData replaces it, and the adapter and response handler read
     * and grow this same object, so appended posts stay in it for later instances given the same
     * list.
     */
    static ArrayList<NewsData> newsDatas;
    NewsListMainAdapter newsListMainAdapter;
    AdView adView;
    Handler adHandler;
    /**
     * Next page number sent to getNewsList. An empty list asks for page 1 when the screen opens,
     * load-more asks for the pages after it, and the number only advances after a response with
     * status "ok".
     */
    int pagecount=1;
    FrameLayout adBar;
    Boolean isInternetPresent = false;
    // Connection detector class
    ConnectionDetector cd;

    public static void setData(ArrayList<NewsData> newsDatas1){
        newsDatas=newsDatas1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_route);
        // Without a list from setData, init is skipped: there is no adapter and no request, and
        // onResume's null check keeps it from touching the adapter.
        if(newsDatas!=null){
            init();
        }
        adBar = (FrameLayout)findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
    }

    public void init(){
        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked once here for the first request; the load-more path checks again
        // before each later request.
        isInternetPresent = cd.isConnectingToInternet();
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        for(int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView){
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_light));
                if (tv.getText().equals(getTitle())){
                    tv.setTypeface(titleFont);
                    tv.setTextSize(18);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle("News");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        routeList=(RecyclerView)findViewById(R.id.routeList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        routeList.addItemDecoration(new SimpleDividerItemDecoration(this));
        routeList.setLayoutManager(mLayoutManager);

        newsListMainAdapter=new NewsListMainAdapter(this,newsDatas,routeList);
        routeList.setAdapter(newsListMainAdapter);
        // The first request is made only when the list holds no posts and the connectivity check
        // passed.
        if(newsDatas.isEmpty() && isInternetPresent){
            getNewsList(pagecount);
        }

        newsListMainAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add null , so the adapter will check view_type and show progress bar at bottom
                if(newsDatas.size()>=5){
                    // Appending null adds a row at index size - 1, e.g. index 5 when 5 posts are
                    // held.
                    newsDatas.add(null);
                    newsListMainAdapter.notifyItemInserted(newsDatas.size() - 1);

                    // One second later, on the main thread, the placeholder is removed, then
                    // connectivity is checked again and the page is requested; when offline the
                    // placeholder is still removed but no request is made.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //   remove progress item
                            newsDatas.remove(newsDatas.size() - 1);
                            // After the removal, size equals the removed row's former index; e.g.
                            // 6 rows with the null at index 5 leave size 5.
                            newsListMainAdapter.notifyItemRemoved(newsDatas.size());

                            isInternetPresent = cd.isConnectingToInternet();
                            if(isInternetPresent) {
                                getNewsList(pagecount);
                            }
                        }
                    }, 1000);
                }
                else {
                    // The test counts all posts held, so once 5 or more are in the list each
                    // load-more requests another page, and below 5 only this toast appears.
                    Toast.makeText(NewsListActivity.this, "Loading data completed", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Sends an asynchronous GET for five posts of the given page by appending count and page to
     * Constant.NEWS_LIST, which must already contain a query string since the suffix starts with
     * "&"; e.g. page 3 appends "&count=5&page=3". Each call makes a new client with a 60000 ms
     * timeout and a new getNewsListResponseHandler.
     */
    public void getNewsList(int page) {

        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.get(Constant.NEWS_LIST + "&count=5&page="+page,params, new getNewsListResponseHandler());

    }


    /**
     * An inner class, so its callbacks reach the activity's adapter, list and pagecount directly.
     */
    public class getNewsListResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
            try {
                // new String(byte[]) decodes with the platform's default charset.
                String response=new String(responseBody);
                JSONObject json_data = new JSONObject(response);
                // A status other than "ok" leaves the list, pagecount and adapter as they were,
                // and this path does not call setLoaded.
                if (json_data.getString("status").equals("ok")) {

                    JSONArray mJsonArray=json_data.getJSONArray("posts");
                    ArrayList<NewsData> pageDatas=new ArrayList<>();
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject data =mJsonArray.getJSONObject(i);

                        NewsData newsData=new NewsData();
                        // getString throws if a key is missing. Then none of the page's posts are
                        // added, and pagecount and the adapter are not updated.
                        newsData.setId(data.getString("id"));
                        newsData.setType(data.getString("type"));
                        newsData.setSlug(data.getString("slug"));
                        newsData.setUrl(data.getString("url"));
                        newsData.setStatus(data.getString("status"));

                        newsData.setTitle(data.getString("title"));
                        newsData.setTitle_plain(data.getString("title_plain"));
                        newsData.setContent(data.getString("content"));
                        newsData.setExcerpt(data.getString("excerpt"));
                        newsData.setDate(data.getString("date"));
                        // A missing thumbnail is stored as a single space, the value
                        // NewsDetailActivity checks before it shows its default image.
                        if(data.has("thumbnail")){
                            newsData.setThumbnail(data.getString("thumbnail"));
                        }else {
                            newsData.setThumbnail(" ");
                        }
                        pageDatas.add(newsData);

                    }
                    // The posts are added, the page count advances and the adapter is notified only
                    // after every post on the page has parsed.
                    newsDatas.addAll(pageDatas);
                    pagecount++;
                    newsListMainAdapter.notifyDataSetChanged();
                    newsListMainAdapter.setLoaded();

                }
            } catch (Exception e) {
                // Loading ends here too, so the next scroll asks for the same page again.
                newsListMainAdapter.setLoaded();
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
            // A network or HTTP failure only ends the loading state; pagecount does not advance,
            // so the next load-more asks for the same page.
            newsListMainAdapter.setLoaded();
        }
    }

    /**
     * Rebinds every row when the screen returns to the front, since the static list is shared and
     * other code may have changed it.
     */
    @Override
    public void onResume() {

        super.onResume();
        if(newsListMainAdapter!=null){
            newsListMainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the banner in code inside adBar, which onCreate hid; only a message whose what is
     * 121, sent to the Handler made here, shows it, and that Handler is passed to BannerAdListner
     * with this activity.
     */
    public void LoadBannerAd(  final FrameLayout adBar ){


        adHandler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if(msg.what==121){
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        adView = new AdView(NewsListActivity.this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));

        // Set ad size
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(this,adHandler));
        FrameLayout.LayoutParams AdViewLayoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL);
        adBar.addView( adView, AdViewLayoutParams);
        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");
    }

}

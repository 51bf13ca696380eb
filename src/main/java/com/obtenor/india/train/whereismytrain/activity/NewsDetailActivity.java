/*
 * Shows one news post, its image, slug line and HTML body, with a bottom banner ad. The post comes
 * from the static newsData, which setData fills before the activity opens. init runs only when
 * that field is non-null. The banner is loaded in every case into a container that stays hidden
 * until its Handler receives a message whose what is 121.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.objects.NewsData;

public class NewsDetailActivity extends AppCompatActivity {

    Toolbar toolbar;

    /**
     * Static, so it outlives each instance and holds whatever post was last passed to setData.
     */
    static NewsData newsData;
    ImageView ivImg;
    TextView tvName;

    AdView adView;
    Handler adHandler;

    FrameLayout adBar;

    public static  void setData(NewsData newsData1){
        newsData=newsData1;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Without a post, the toolbar, image, text and WebView are left unconfigured; only the
        // banner below still loads.
        if(newsData!=null){
            init();
        }

        adBar = (FrameLayout)findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
    }

    public void init(){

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
        // The toolbar takes the post's title field after the styling loop has run, while the slug
        // goes into tvName below.
        getSupportActionBar().setTitle(newsData.getTitle());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        ivImg=(ImageView)findViewById(R.id.ivImg);
        tvName=(TextView)findViewById(R.id.tvName);
        // A single space marks a post without a thumbnail; it is the value NewsListActivity stores
        // when the JSON has no thumbnail key. Such posts get the default drawable as background,
        // and all others are loaded into the ImageView by Glide.
        if(newsData.getThumbnail().equals(" ")){
            ivImg.setBackgroundResource(R.drawable.iv_default_news);
        }else {
            ivImg.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(newsData.getThumbnail()).into(ivImg);
        }
        tvName.setText(newsData.getSlug());

        WebView mWebView =(WebView)findViewById(R.id.myWebView);
        // The post's content string is rendered as HTML in the WebView rather than shown as plain
        // text.
        mWebView.loadData(newsData.getContent(),"text/html", null);

    }

    /**
     * Builds a SMART_BANNER AdView in code, centres it in adBar and loads it; adBar becomes
     * visible only when the Handler made here receives what 121, and that Handler is passed to
     * BannerAdListner.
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

        adView = new AdView(NewsDetailActivity.this);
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

/*
 * Shows a train's route as a scrolling list, with a full-screen ad and a bottom banner ad. The
 * route comes from the static routeData, which setData fills before the activity starts. onCreate
 * builds the toolbar and list through init only when that field is non-null, then starts an
 * interstitial load and a banner load. When the route has at least one stop, a rating dialog is
 * posted to appear three seconds later, unless the activity is finishing by then. The banner's
 * container stays hidden until its Handler receives a message whose what is 121.
 */
package com.obtenor.india.train.whereismytrain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obtenor.india.train.whereismytrain.R;
import com.obtenor.india.train.whereismytrain.adapter.LiveStatuslistAdapter;
import com.obtenor.india.train.whereismytrain.objects.RouteData;
import com.obtenor.india.train.whereismytrain.objects.RouteListData;
import com.obtenor.india.train.whereismytrain.utils.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Random;

public class LiveStatusActivity extends AppCompatActivity {

    Toolbar toolbar;
    Context mContext;
    /**
     * Static, so a caller can set it through setData before starting the activity; onCreate reads
     * it instead of Intent extras, and it keeps its value across instances until setData replaces
     * it.
     */
    public static RouteData routeData;
    RecyclerView LiveStatusList;
    LinearLayoutManager mLayoutManager;
    ArrayList<RouteListData> routeListDatas;

    LiveStatuslistAdapter liveStatuslistAdapter;
    TextView tvTrainName;


    AdView adView;
    Handler adHandler;

    FrameLayout adBar;

    public static void setData(RouteData routeData1){
        routeData=routeData1;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_status);
        mContext = this;

        // With no route set, init is skipped, so the toolbar, title and list are left unconfigured
        // while both ads below still load.
        if(routeData!=null){
            init();
        }

        AdGoogleLoard();

        // The container starts hidden; LoadBannerAd adds the AdView to it and leaves showing it to
        // the Handler callback.
        adBar = (FrameLayout)findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);


    }

    public void init(){

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Walks the toolbar's children to find the TextView whose text matches the activity title,
        // and gives it the light font from assets at 18sp; the loop stops at the first match, and
        // nothing changes if no child matches.
        for(int i = 0; i <toolbar.getChildCount(); i++) {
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
        getSupportActionBar().setTitle("Train Route");

        // The up arrow finishes this screen with RESULT_OK instead of navigating to a parent
        // activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        tvTrainName=(TextView)findViewById(R.id.tvTrainName);
        tvTrainName.setText(routeData.getTrainName());

        LiveStatusList=(RecyclerView)findViewById(R.id.LiveStatusList);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        LiveStatusList.addItemDecoration(new SimpleDividerItemDecoration(this));
        LiveStatusList.setLayoutManager(mLayoutManager);

        // The list stays the object held by routeData, and the adapter is given both the list and
        // routeData.
        routeListDatas=routeData.getRouteListDatas();

        // A null or empty stop list leaves the RecyclerView without an adapter and skips the
        // rating prompt.
        if(routeListDatas!=null && routeListDatas.size()>0){

            liveStatuslistAdapter=new LiveStatuslistAdapter(this,routeListDatas,routeData);
            LiveStatusList.setAdapter(liveStatuslistAdapter);



            // A Handler made on the main thread runs this after 3000 ms; the isFinishing check
            // keeps a dialog from opening over an activity that closed during the wait.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(! ((Activity) mContext).isFinishing())
                            {
                                //show dialog
                                displayRatingDialogue();
                            }

                        }
                    }, 3000);

        }


    }
    /**
     * Shows the rating dialog only when the random draw gives 2, and only while the activity is
     * not finishing.
     */
    public void ratingDialogue()
    {
        Random r = new Random();

        // picks 1 or 2, so the dialog shows about half the time
        int i1 = r.nextInt(2) +1;
        if(i1==2)
        {
            if(! ((Activity) mContext).isFinishing())
            {
                //show dialog
                displayRatingDialogue();
            }
        }
    }

    public void displayRatingDialogue()
    {

        LayoutInflater li = LayoutInflater.from(this);
        // Inflated with no parent because the dialog builder attaches the view; its title1 text
        // becomes "Love " plus the app name plus "?".
        View promptsView = li.inflate(R.layout.lout_rate, null);

        // setCancelable(false) below means the dialog closes only through its two buttons, not
        // through the back key or an outside tap.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);
        TextView title1=(TextView)promptsView.findViewById(R.id.title1);
        title1.setText("Love "+getApplicationContext().getResources().getString(R.string.app_name)+"?");




        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Rate 5 star",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        // Builds the store listing URL from this app's own package name and hands
                        // it to whichever app handles ACTION_VIEW, then closes the dialog.
                        String url="https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Colours are set after show because AlertDialog creates its buttons only when the dialog
        // is created, so getButton can return null before that.
        Button btn1 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn1.setTextColor(getResources().getColor(R.color.gray));

        Button btn2 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn2.setTextColor(getResources().getColor(R.color.dialogue_text));

    }


    /**
     * Creates a SMART_BANNER AdView in code, centres it in adBar and requests an ad. adBar is made
     * visible only from the Handler callback built here, which is passed to BannerAdListner along
     * with this activity.
     */
    public void LoadBannerAd(  final FrameLayout adBar ){


        // A message whose what is 121 reveals adBar and any other message is ignored; returning
        // false lets the Handler's own handleMessage run as well.
        adHandler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if(msg.what==121){
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        adView = new AdView(LiveStatusActivity.this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));

        // Set ad size
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(this,adHandler));
        FrameLayout.LayoutParams AdViewLayoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL);
        adBar.addView( adView, AdViewLayoutParams);
        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");
    }


    /**
     * Requests an interstitial with the Eye_Protector_intertial unit id and shows it as soon as
     * onAdLoaded fires, after checking isLoaded. A failed load only calls the superclass method,
     * so the screen carries on with no interstitial.
     */
    public void AdGoogleLoard(){



        final InterstitialAd interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(getResources().getString(R.string.Eye_Protector_intertial));


        interstitialAds.loadAd(new AdRequest.Builder().build());
        interstitialAds.setAdListener(new ToastAdListener(this){

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();


                if(interstitialAds.isLoaded()){
                    interstitialAds.show();
                }


            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);


            }
        });
    }
}

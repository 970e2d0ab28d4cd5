/*
 * Shows a paged catalogue of goods, which the user can switch between a grid and a list and filter
 * through a category dropdown. Tapping an item opens a purchase screen, or first a login prompt.
 * Loading is a chain of asynchronous calls: initialData asks DataUtils for the categories, the
 * category handler then requests the first page of goods, and the goods handler appends each page
 * to goodsList. The list and grid adapters both receive goodsList, so every clear or append is
 * followed by notifying both. The fields curMycid and offset carry the current category and page
 * between the refresh, load-more and dropdown callbacks.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.adapter.JingXuanAdapter;
import com.android.manpianyi.adapter.JingXuanGridAdapter;
import com.android.manpianyi.adapter.XiaLaGridAdapter;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.GoodsType;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 聚便宜activity
 *
 */
@SuppressLint("HandlerLeak")
public class JuPianYiActivity extends BaseActivity implements View.OnClickListener{

    /**图标等宽，高*/
    private int widthForGv,heightForGv;
    /**下拉按钮等宽，高*/
    private int widthForBtn,heightForBtn;

    /**下拉按钮布局*/
    private RelativeLayout xiaLaRl;
    /**下拉按钮*/
    private Button xiaLaBtn;
    /**列表切换按钮*/
    private Button displayBtn;
    /**签到送礼按钮*/
    private Button backBtn;
    /**下拉按钮的GridView*/
    private GridView xiaLaGv;
    /**下拉按钮的GridView的适配器*/
    private XiaLaGridAdapter xiaLaGridAdapter;
    /**列表控件*/
    private PullToRefreshListView jingXuanLv;
    /**列表适配器*/
    private JingXuanAdapter jingXuanAdapter;
    /**图标控件*/
    private PullToRefreshGridView jingXuanGv;
    /**图标控件适配器*/
    private JingXuanGridAdapter jingXuanGridAdapter;
    /**列表布局单元*/
    private LinearLayout jingXuanLvLl;
    /**图标布局单元*/
    private LinearLayout jingXuanGvLl;
    /**图片缓存*/
    private ImageFetcher imageFetcher;
    /**标题控件*/
    private TextView titleTv;
    /**透明布局单元*/
    private RelativeLayout transparentRl;
    /**加载中显示控件*/
    private LinearLayout loading;
    /**无网络页控件*/
    private RelativeLayout noNetRl;

    /**列表还是图标标识*/
    private boolean isGridShow=true;
    /**是否正在显示下拉按钮*/
    private boolean isXiaLaShow=false;
    /**当前选中分类的mycid*/
    private int curMycid=0;
    /**加载更多的偏移*/
    private int offset=0;
    /**日期集合*/
    private ArrayList<String>dateList=new ArrayList<String>();
    /**下拉商品名称集合*/
    private ArrayList<String>goodsTypeNameList=new ArrayList<String>();
    /**下拉商品mycid集合*/
    private ArrayList<String>goodsTypeMycidList=new ArrayList<String>();
    /**商品集合*/
    private ArrayList<Goods>goodsList=new ArrayList<Goods>();
    /**
     * The sizes and the image fetcher are set up before initialView runs, because the dropdown
     * adapter and both goods adapters built there receive them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jupianyi);
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
                "thumbs");
        // Set memory cache to 25% of app memory
        cacheParams.setMemCacheSizePercent(0.25f);
        // The fetcher is created with a size argument of 0 and is then given the cache settings
        // built above.
        imageFetcher = new ImageFetcher(this, 0);
        imageFetcher.addImageCache(null, cacheParams);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The grid cell width is 48% of the screen width, so a 720 px wide screen gives (int)345.6
        // = 345.
        widthForGv=(int)(dm.widthPixels*0.48);
        // The height bands are checked from the largest down, so the first threshold that matches
        // wins. For example, 1280 px takes the 0.37 band and gives 473, while 800 px falls to the
        // 0.41 band and gives 328.
        if (dm.heightPixels > 900) {
            heightForGv = (int) (dm.heightPixels * 0.37);
        } else if (dm.heightPixels > 850) {
            heightForGv = (int) (dm.heightPixels * 0.38);
        } else if (dm.heightPixels > 500) {
            heightForGv = (int) (dm.heightPixels * 0.41);
        } else {
            heightForGv = (int) (dm.heightPixels * 0.44);
        }
        // Dropdown buttons are a quarter of the screen wide, and their height is a quarter of the
        // grid cell width, not of the screen height. On a 720 px screen that gives 180 wide and
        // (int)(345 * 0.25) = 86 high.
        widthForBtn=(int)(dm.widthPixels*0.25);
        heightForBtn=(int)(widthForGv*0.25);
        PushAgent.getInstance(this).onAppStart();
        initialView();
    }
    protected void onResume() {
        // Data is loaded only while goodsList is empty, so returning from another screen keeps the
        // items already shown. After a failed load the list stays empty, so the next resume tries
        // again.
        if(goodsList.size()==0){
            initialData();
        }
        // The sign-in state is checked again on every resume while a uid is stored, and the answer
        // arrives in mHandlerForQianDao. The stored uid must be numeric because it is parsed with
        // Integer.parseInt.
        if(!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", this))){
            DataUtils.isQianDao(Integer.parseInt(SharedPreferencesUtils.getSharedPreferences("uid", this)), mHandlerForQianDao);
        }else{
            // With no stored user the button is always shown, so it can lead to the login screen.
            backBtn.setVisibility(View.VISIBLE);
        }
        if(imageFetcher!=null){
            // Undoes the early-exit flag that onPause sets, so image loading runs again.
            imageFetcher.setExitTasksEarly(false);
        }
        MobileProbe.onResume(this, null);
        MobclickAgent.onResume(this);
        super.onResume();
    }
    public void onPause() {
        super.onPause();
        if(imageFetcher!=null){
            // On pause, work is unpaused but pending tasks are told to end early, and the cache is
            // flushed so loaded images are kept.
            imageFetcher.setPauseWork(false);
            imageFetcher.setExitTasksEarly(true);
            imageFetcher.flushCache();
        }
        MobileProbe.onPause(this, null);
        MobclickAgent.onPause(this);
    }
    public void onDestroy() {
        super.onDestroy();
        if(imageFetcher!=null){
            // The cache is closed only once the activity is destroyed, because onPause merely
            // flushes it and onResume goes on to use it.
            imageFetcher.closeCache();
        }
    }
    /**
     * 数据初始化
     */
    private void initialData(){
        // Only the categories are requested here; the goods request follows from their handler.
        // The first load and the retry button both therefore run the full chain.
        DataUtils.getAllClass(1, -1, mHandlerForGoodsType);
    }
    /**
     * 签到送礼数据
     */
    private Handler mHandlerForQianDao=new Handler(){
        @SuppressLint("SimpleDateFormat")
        public void handleMessage(Message msg) {
            // A what of 0 carries the sign-in answer in obj, and 2 means a network error; any
            // other code is ignored. An answer of "1" hides the sign-in button, and any other
            // value shows it.
            if(msg.what==0){
                dateList.clear();
                if("1".equals(msg.obj.toString())){
                    backBtn.setVisibility(View.GONE);
                }else{
                    backBtn.setVisibility(View.VISIBLE);
                }
            }else if(2==msg.what){
                Toast.makeText(JuPianYiActivity.this, JuPianYiActivity.this.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 商品标签数据
     */
    private Handler mHandlerForGoodsType=new Handler(){
        public void handleMessage(Message msg) {
            // The message codes are the same as in the sign-in handler: 0 with a LinkedList of
            // categories, or 2 on a network error.
            if(msg.what==0){
                @SuppressWarnings("unchecked")
                LinkedList<GoodsType>goodsTypeList=(LinkedList<GoodsType>) msg.obj;
                if(goodsTypeList!=null){
                    goodsTypeNameList.clear();
                    goodsTypeMycidList.clear();
                    // Index 0 is a catch-all entry with mycid "0", which keeps the name and mycid
                    // lists parallel so a dropdown position indexes both. For example, categories
                    // A and B give names [全部, A, B] and mycids ["0", A's mycid, B's mycid].
                    goodsTypeNameList.add("全部");
                    goodsTypeMycidList.add("0");
                    for(int i=0;i<goodsTypeList.size();i++){
                        goodsTypeNameList.add(goodsTypeList.get(i).getName());
                        goodsTypeMycidList.add(goodsTypeList.get(i).getMycid());
                    }
                    xiaLaGridAdapter.setData(goodsTypeNameList);
                    xiaLaGridAdapter.notifyDataSetChanged();
                }
            }else if(2==msg.what){
                Toast.makeText(JuPianYiActivity.this, JuPianYiActivity.this.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
            // This runs after success and after an error alike, so goods load even when the
            // categories fail. The first page is always the unfiltered request (type 2, start 0,
            // count 20, class -1), which matches the initial curMycid of 0.
            DataUtils.getList(2, 0, 20, -1, null, mHandlerForGoods);
        };
    };
    /**
     * 商品数据
     */
    private Handler mHandlerForGoods=new Handler(){
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Both views end their refresh animation, because either one may have triggered the
            // request.
            loading.setVisibility(View.GONE);
            jingXuanLv.onRefreshComplete();
            jingXuanGv.onRefreshComplete();
            if(msg.what==0){
                if(((LinkedList<Goods>)msg.obj)!=null){
                    // New items are appended, not replaced, which paging relies on. Any action
                    // that starts a new result set clears goodsList before it requests. A null obj
                    // leaves the list unchanged but still hides the no-network page.
                    goodsList.addAll((LinkedList<Goods>)msg.obj);
                    jingXuanAdapter.setData(goodsList);
                    jingXuanAdapter.notifyDataSetChanged();
                    jingXuanGridAdapter.setData(goodsList);
                    jingXuanGridAdapter.notifyDataSetChanged();
                }
                noNetRl.setVisibility(View.GONE);
            }else if(2==msg.what){
                Toast.makeText(JuPianYiActivity.this, JuPianYiActivity.this.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                noNetRl.setVisibility(View.VISIBLE);
                // The page counter is stepped back so the next last-item event asks for the same
                // page again. For example, with offset 2 the request starts at 40; if it fails,
                // offset returns to 1, and the next scroll raises it to 2 and requests start 40
                // again.
                if(offset>0){
                    offset--;
                }
            }
        };
    };
    /**
     * 初始化控件
     */
    public void initialView(){
        titleTv=(TextView) findViewById(R.id.tv_header_title);
        titleTv.setText(JuPianYiActivity.this.getResources().getString(R.string.today_jingxuan_all));
        loading=(LinearLayout) findViewById(R.id.ll_loading);
        loading.setVisibility(View.VISIBLE);
        noNetRl=(RelativeLayout) findViewById(R.id.rl_no_network);
        Button retryBtn=(Button) findViewById(R.id.btn_retry_net);
        retryBtn.setOnClickListener(this);
        displayBtn=(Button) findViewById(R.id.btn_header_right);
        displayBtn.setVisibility(View.VISIBLE);
        displayBtn.setBackgroundResource(R.drawable.top_liebiao);
        displayBtn.setOnClickListener(this);
        // The left header button is reused as the sign-in button: its background is cleared and it
        // is given text instead.
        backBtn=(Button) findViewById(R.id.btn_header_left);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setBackgroundResource(0);
        backBtn.setText("签到送积分");
        backBtn.setTextColor(Color.parseColor("#FFFFFF"));
        backBtn.setTextSize(14);
        backBtn.setOnClickListener(this);
        xiaLaBtn=(Button) findViewById(R.id.btn_jupianyi_xiala);
        xiaLaBtn.setOnClickListener(this);
        xiaLaRl=(RelativeLayout) findViewById(R.id.rl_jupianyi_xiala);
        transparentRl=(RelativeLayout) findViewById(R.id.rl_transparent);
        transparentRl.setOnClickListener(this);
        xiaLaGv=(GridView) findViewById(R.id.gv_jupianyi_xiala);
        // The dropdown adapter takes the button sizes computed in onCreate.
        xiaLaGridAdapter=new XiaLaGridAdapter(this, widthForBtn, heightForBtn);
        xiaLaGv.setAdapter(xiaLaGridAdapter);
        xiaLaGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a category clears the old results and resets offset before the request,
                // because the goods handler appends. The dropdown and its overlay are closed at
                // the same time.
                loading.setVisibility(View.VISIBLE);
                goodsList.clear();
                offset=0;
                jingXuanAdapter.setData(goodsList);
                jingXuanAdapter.notifyDataSetChanged();
                jingXuanGridAdapter.setData(goodsList);
                jingXuanGridAdapter.notifyDataSetChanged();
                xiaLaGridAdapter.setChooseId(position);
                titleTv.setText("今日精选-"+goodsTypeNameList.get(position));
                xiaLaGridAdapter.notifyDataSetChanged();
                isXiaLaShow=false;
                xiaLaRl.setVisibility(View.GONE);
                transparentRl.setVisibility(View.GONE);
                // The catch-all mycid "0" maps to the unfiltered request (type 2). Any other mycid
                // is parsed and sent as a type 3 request. curMycid keeps the choice for the later
                // refresh and load-more calls.
                if("0".equals(goodsTypeMycidList.get(position))){
                    curMycid=0;
                    DataUtils.getList(2, 0, 20, -1, null, mHandlerForGoods);
                }else{
                    curMycid=Integer.parseInt(goodsTypeMycidList.get(position));
                    DataUtils.getList(3, 0, 20, Integer.parseInt(goodsTypeMycidList.get(position)), null, mHandlerForGoods);
                }
            }
        });
        jingXuanLvLl=(LinearLayout) findViewById(R.id.lv_jingxuan);
        jingXuanLv=(PullToRefreshListView) findViewById(R.id.lv_jingxuan_list);
        // Pull-to-refresh on the list starts again from page 0 of the current category, clearing
        // the shared list first.
        jingXuanLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                offset=0;
                goodsList.clear();
                jingXuanAdapter.setData(goodsList);
                jingXuanAdapter.notifyDataSetChanged();
                jingXuanGridAdapter.setData(goodsList);
                jingXuanGridAdapter.notifyDataSetChanged();
                if(curMycid==0){
                    DataUtils.getList(2, 0, 20, -1, null, mHandlerForGoods);
                }else{
                    DataUtils.getList(3, 0, 20, curMycid, null, mHandlerForGoods);
                }
            }
        });
        // offset counts pages of 20, so the request start is offset * 20. The third page, for
        // example, has offset 2 and starts at 40.
        jingXuanLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                offset++;
                if(curMycid==0){
                    DataUtils.getList(2, offset*20, 20, -1, null, mHandlerForGoods);
                }else{
                    DataUtils.getList(3, offset*20, 20, curMycid, null, mHandlerForGoods);
                }
            }
        });
        jingXuanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // list positions are offset by one for the pull-to-refresh header
                if(TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", JuPianYiActivity.this))&&!"0".equals(goodsList.get(position-1).getIsfanli())){
                    showDialog(1,position);
                }else{
                    Intent intent=new Intent(JuPianYiActivity.this,BuyActivity.class);
                    intent.putExtra("title", titleTv.getText().toString());
                    intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position-1).getIspg());
                    // The stored uid is appended directly to the item's mobile URL.
                    intent.putExtra("mobileUrl", goodsList.get(position-1).getMobileurl()+SharedPreferencesUtils.getSharedPreferences("uid", JuPianYiActivity.this));
                    intent.putExtra("url", goodsList.get(position-1).getUrl());
                    // The image falls back from img160 to img210 to img, and the first non-empty
                    // value is used.
                    String imageUrl=goodsList.get(position-1).getImg160();
                    if(TextUtils.isEmpty(imageUrl)){
                        imageUrl=goodsList.get(position-1).getImg210();
                    }
                    if(TextUtils.isEmpty(imageUrl)){
                        imageUrl=goodsList.get(position-1).getImg();
                    }
                    intent.putExtra("image", imageUrl);
                    JuPianYiActivity.this.startActivity(intent);
                }
            }
        });
        // Both adapters display the same goodsList instance and share the one image fetcher. The
        // listeners above only use these adapters when they fire, so creating the adapters here is
        // early enough.
        jingXuanAdapter=new JingXuanAdapter(this,app);
        jingXuanAdapter.setImageFetcher(imageFetcher);
        // Removes the list dividers between item views.
        jingXuanLv.getRefreshableView().setDividerHeight(0);
        jingXuanLv.setAdapter(jingXuanAdapter);

        jingXuanGvLl=(LinearLayout) findViewById(R.id.gv_jingxuan);
        jingXuanGv=(PullToRefreshGridView) findViewById(R.id.gv_jingxuan_grid);
        // The grid refreshes only when pulled from the top; further pages come from the last-item
        // listener below.
        jingXuanGv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        jingXuanGv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                offset=0;
                goodsList.clear();
                jingXuanAdapter.setData(goodsList);
                jingXuanAdapter.notifyDataSetChanged();
                jingXuanGridAdapter.setData(goodsList);
                jingXuanGridAdapter.notifyDataSetChanged();
                if(curMycid==0){
                    DataUtils.getList(2, 0, 20, -1, null, mHandlerForGoods);
                }else{
                    DataUtils.getList(3, 0, 20, curMycid, null, mHandlerForGoods);
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            }
        });
        jingXuanGv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                offset++;
                if(curMycid==0){
                    DataUtils.getList(2, offset*20, 20, -1, null, mHandlerForGoods);
                }else{
                    DataUtils.getList(3, offset*20, 20, curMycid, null, mHandlerForGoods);
                }
            }
        });
        jingXuanGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Grid positions have no header shift, so they index goodsList directly, and flag
                // 2 tells showDialog this.
                if(TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", JuPianYiActivity.this))&&!"0".equals(goodsList.get(position).getIsfanli())){
                    showDialog(2,position);
                }else{
                    Intent intent=new Intent(JuPianYiActivity.this,BuyActivity.class);
                    intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position).getIspg());
                    intent.putExtra("title", titleTv.getText().toString());
                    intent.putExtra("mobileUrl", goodsList.get(position).getMobileurl()+SharedPreferencesUtils.getSharedPreferences("uid", JuPianYiActivity.this));
                    intent.putExtra("url", goodsList.get(position).getUrl());
                    String imageUrl=goodsList.get(position).getImg160();
                    if(TextUtils.isEmpty(imageUrl)){
                        imageUrl=goodsList.get(position).getImg210();
                    }
                    if(TextUtils.isEmpty(imageUrl)){
                        imageUrl=goodsList.get(position).getImg();
                    }
                    intent.putExtra("image", imageUrl);
                    JuPianYiActivity.this.startActivity(intent);
                }
            }
        });
        jingXuanGridAdapter=new JingXuanGridAdapter(this,app,imageFetcher);
        jingXuanGv.setAdapter(jingXuanGridAdapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The overlay is shown only together with the dropdown, so tapping it closes both and
            // clears the flag.
            case R.id.rl_transparent:
                isXiaLaShow=false;
                xiaLaRl.setVisibility(View.GONE);
                transparentRl.setVisibility(View.GONE);
                break;
            case R.id.btn_jupianyi_xiala:
                // The dropdown button toggles, keeping isXiaLaShow in step with the visibility of
                // the dropdown and its overlay.
                if(!isXiaLaShow){
                    isXiaLaShow=true;
                    xiaLaRl.setVisibility(View.VISIBLE);
                    transparentRl.setVisibility(View.VISIBLE);
                }else{
                    isXiaLaShow=false;
                    xiaLaRl.setVisibility(View.GONE);
                    transparentRl.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_header_left:
                // With no stored uid the button opens LoginActivity with flag "jupianyi";
                // otherwise it opens SignActivity.
                if(TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", this))){
                    Intent intent=new Intent(this,LoginActivity.class);
                    intent.putExtra("flag", "jupianyi");
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(this,SignActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_header_right:
                // isGridShow true means the grid is visible, and the header button then shows the
                // icon for the other mode. Each tap swaps which container is visible.
                if(isGridShow){
                    isGridShow=false;
                    displayBtn.setBackgroundResource(R.drawable.top_tupian);
                    jingXuanLvLl.setVisibility(View.VISIBLE);
                    jingXuanGvLl.setVisibility(View.GONE);

                }else{
                    isGridShow=true;
                    displayBtn.setBackgroundResource(R.drawable.top_liebiao);
                    jingXuanLvLl.setVisibility(View.GONE);
                    jingXuanGvLl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_retry_net:
                // Retry reruns the category-then-goods chain, and the no-network page is hidden
                // once the goods answer succeeds.
                initialData();
                break;
        }
    }



    /**
     * 显示dialog
     *
     */
    private void showDialog(final int flag,final int position) {
        // flag 1 means the tap came from the list, whose positions are one past the goodsList
        // index; any other flag is treated as a grid position.
        MyDialog1.Builder customBuilder = new MyDialog1.Builder(this);
        customBuilder.setTitle("温馨提示").setMessage("登录获得返利积分")
                .setNegativeButton("我知道了", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        // "我知道了" continues to BuyActivity with the item's data, but without
                        // appending the uid to the mobile URL.
                        Intent intent=new Intent(JuPianYiActivity.this,BuyActivity.class);
                        intent.putExtra("title", titleTv.getText().toString());
                        if(1==flag){
                            intent.putExtra("mobileUrl", goodsList.get(position-1).getMobileurl());
                            intent.putExtra("url", goodsList.get(position-1).getUrl());
                            String imageUrl=goodsList.get(position-1).getImg160();
                            if(TextUtils.isEmpty(imageUrl)){
                                imageUrl=goodsList.get(position-1).getImg210();
                            }
                            if(TextUtils.isEmpty(imageUrl)){
                                imageUrl=goodsList.get(position-1).getImg();
                            }
                            intent.putExtra("image", imageUrl);
                            intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position-1).getIspg());
                        }else{
                            intent.putExtra("mobileUrl", goodsList.get(position).getMobileurl());
                            intent.putExtra("url", goodsList.get(position).getUrl());
                            String imageUrl=goodsList.get(position).getImg160();
                            if(TextUtils.isEmpty(imageUrl)){
                                imageUrl=goodsList.get(position).getImg210();
                            }
                            if(TextUtils.isEmpty(imageUrl)){
                                imageUrl=goodsList.get(position).getImg();
                            }
                            intent.putExtra("image", imageUrl);
                            intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position).getIspg());
                        }
                        JuPianYiActivity.this.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("马上登录", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        // "马上登录" opens LoginActivity with flag "jingpin", the title, the price
                        // hint and a mobile URL joined to the stored uid with "&u=".
                        Intent intent=new Intent(JuPianYiActivity.this,LoginActivity.class);
                        intent.putExtra("flag", "jingpin");
                        intent.putExtra("title", titleTv.getText().toString());
                        if(1==flag){
                            intent.putExtra("mobileUrl",goodsList.get(position-1).getMobileurl()+"&u="+SharedPreferencesUtils.getSharedPreferences("uid", JuPianYiActivity.this));
                            intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position-1).getIspg());
                        }else{
                            intent.putExtra("mobileUrl", goodsList.get(position).getMobileurl()+"&u="+SharedPreferencesUtils.getSharedPreferences("uid", JuPianYiActivity.this));
                            intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position).getIspg());
                        }
                        JuPianYiActivity.this.startActivity(intent);
                        dialog.dismiss();
                    }
                });
        // Each button starts its screen and then dismisses the dialog, so the dialog is never left
        // open behind it.
        Dialog dialog=customBuilder.create();
        dialog.show();

    }
}

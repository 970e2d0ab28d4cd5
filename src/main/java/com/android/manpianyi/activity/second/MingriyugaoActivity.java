/*
 * Shows a paged grid of upcoming goods under the title 精彩预告 and lets the user set a sale reminder
 * by tapping an item. onCreate builds the views, requests the page at offset through DataUtils
 * with mHandlerForGoods as the receiver, and separately fetches a global sign list over HTTP into
 * sList. The handler appends each delivered page to goodsList, which the adapter and the
 * item-click listener use with grid positions as indexes. Pull-down resets offset to 1 and clears
 * the list, while reaching the last item advances offset until it passes mTotalPage. Message what
 * 0 carries a LinkedList of goods with the total page count in arg1, and what 2 shows the
 * no-network view.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.MyDialog1;
import com.android.manpianyi.adapter.second.MingriyugaoGridAdapter;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.second.Parent;
import com.android.manpianyi.model.second.SignList;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * @Msg 明日预告（精彩预告）
 */
@SuppressLint("HandlerLeak")
public class MingriyugaoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG ="MingriyugaoActivity";
    /*
     * 资源变量区域
     * 包含如下资源组件：
     * 1.布局
     * 2.栏目显示:标题，按钮
     * 3.数据列表
     */
    // 栏目显示
    private TextView titleTv;
    private Button backBtn;
    // 数据列表
    private PullToRefreshGridView jingXuanGv;
    /**
     * Created at the end of initialView; the refresh and click listeners registered earlier use it
     * only when their events fire, after initialView has returned.
     */
    private MingriyugaoGridAdapter mGridAdapter;
    // 布局
    private LinearLayout loading; // 加载状态
     private RelativeLayout noNetRl;    // 网络状态
    private RelativeLayout noDataRl;   // 数据状态


    /**
     * 现有数据变量区域
     * 1：当前页数
     * 2：总页数
     * 3：当前数据 ,用来做缓存
     */
    private int offset = 1;
    /**
     * Total page count from arg1 of the last success message; it is 0 until a page arrives, so a
     * last-item event before then raises offset to 2 without loading, because 2 <= 0 fails.
     */
    private int mTotalPage;


    /**
     * Accumulates every loaded page in order; the item-click listener uses the grid position
     * directly as an index into it, and nothing in this class adds a header that would shift
     * positions.
     */
    private ArrayList<Goods> goodsList = new ArrayList<Goods>();
    /**
     * Filled asynchronously by getJoinQ and null until that request succeeds; showDialog2 and
     * joinQQGroup read its first element.
     */
    ArrayList<SignList> sList;

    private void setRemindStatus(){
        ArrayList<Goods> list =  app.getSrcRemindList();
        for (int i = 0;i<list.size();i++){

        }
    }


    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     *
     * 1：初始化组件，包含页面组件，图片组件等
     * 2：从网络获取预告商品列表数据信息，初始化页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mingriyugao);


        // initialView has to run first because it creates the adapter and the loading, no-data and
        // no-network views that mHandlerForGoods touches when a page comes back.
        initialView();
        initialData();
        // Runs independently of the goods request; its only effect is filling sList.
        getJoinQ();


    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取预告列表
     */
    private void initialData() {

        // Results arrive on mHandlerForGoods, which appends them to goodsList, so callers that
        // want a fresh list clear it before calling.
        DataUtils.getGoodsListOfMingriyugao(offset, -1, mHandlerForGoods);

    }

    // 初始化界面，包含了多个组件
    public void initialView() {
        // 1：标题
        titleTv = (TextView) findViewById(R.id.tv_header_title);
        titleTv.setText("精彩预告");
        // 2：加载过程
        loading = (LinearLayout) findViewById(R.id.ll_loading);
        // Shown until the first handler message; the handler hides it on every message, success or
        // failure.
        loading.setVisibility(View.VISIBLE);
        // 3：网络状态
        noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);
        Button retryBtn = (Button) findViewById(R.id.btn_retry_net);
        retryBtn.setOnClickListener(MingriyugaoActivity.this); //重试按钮
        // 4：获取数据状态
        noDataRl = (RelativeLayout) findViewById(R.id.rl_no_msg);
        // 5: 返回按钮
        backBtn = (Button) findViewById(R.id.btn_header_left);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
        // 8：不用的按钮
        Button rightBtn = (Button) findViewById(R.id.btn_header_right);

        // INVISIBLE rather than GONE keeps the button's space in the header while hiding it.
        rightBtn.setVisibility(View.INVISIBLE);

        // 9:返回事件触发
        backBtn.setOnClickListener(MingriyugaoActivity.this);

        // 9：预告商品列表的处理
         this.jingXuanGv = (PullToRefreshGridView) findViewById(R.id.gv_jingxuan_grid);
        // With only PULL_FROM_START enabled, onPullUpToRefresh is not triggered; further pages
        // come from the last-item listener instead.
        this.jingXuanGv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Set a listener to be invoked when the list should be refreshed.
        this.jingXuanGv.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<GridView>() {

                                                 @Override
                                                 public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {

                                                     // The handler appends rather than replaces, so the
                                                     // list and grid are emptied before page 1 is
                                                     // requested again; without the clear the first page
                                                     // would appear twice.
                                                     offset = 1;
                                                     goodsList.clear();
                                                     mGridAdapter.setData(goodsList);
                                                     mGridAdapter.notifyDataSetChanged();
                                                     initialData();
                                                 }

                                                 @Override
                                                 public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {

                                                 }

                                             }

        );
        // Add an end-of-list listener
        this.jingXuanGv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // offset is incremented even past mTotalPage. Example: with mTotalPage 3 and
                // offset 3, the next event sets 4, and 4 <= 3 fails, so nothing loads and later
                // events just keep raising offset.
                offset++;
                if (offset <= mTotalPage) {

                    initialData();

                }
            }
        });
        // 10: Add an setOnItemClickListener
        this.jingXuanGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(
                                                           AdapterView<?> parent, View view,
                                                           int position, long id) {
                                                       // TiXingDialogAct is opened on every tap, whether or
                                                       // not the reminder below is new.
                                                       Intent intent = new Intent(MingriyugaoActivity.this,TiXingDialogAct.class);
                                                      startActivity(intent);
                                                       Goods  tmpGoods = goodsList.get(position);
                                                       String goodsID = tmpGoods.getId();
                                                       Log.i(TAG," 添加开卖提醒  ： "+goodsID);
                                                       // 已设置提醒的商品不再重复添加
                                                       if (tmpGoods.isRemind()){
                                                           Log.i(TAG," have set Remind");
                                                       }else{
                                                           // Registers the goods with the application, marks
                                                           // it, refreshes the grid, and then schedules an
                                                           // alarm with argument 1; the toast tells the user
                                                           // the notice comes five minutes early.
                                                           app.addRemind(tmpGoods);
                                                           tmpGoods.setRemind(true);
                                                           mGridAdapter.notifyDataSetChanged();
                                                           app.setAlarm(tmpGoods,1);
                                                           Toast.makeText(MingriyugaoActivity.this,"设置成功，系统将提前五分钟通知您",Toast.LENGTH_SHORT).show();

                                                       }
                                                   }

                                               }
        );


        this.mGridAdapter = new MingriyugaoGridAdapter(this, app);
        this.mGridAdapter.setImageFetcher(this.imageFetcher);
        this.jingXuanGv.setAdapter(mGridAdapter);

    }

    /**
     * 预告信息的处理
     */
    private Handler mHandlerForGoods = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hidden first so the spinner never stays up, whichever case follows.
            loading.setVisibility(View.GONE); // 隐藏加载提示
            if (msg.what == 0) {
                // A null payload with what 0 leaves the list, page count and refresh state
                // untouched but still hides the no-network view.
                if ((LinkedList<Goods>) msg.obj != null) {
                    mTotalPage = msg.arg1; // 放入总页数
                    // Appends the new page. Example: two pages of 20 give 40 entries after the
                    // second message, unless pull-down cleared the list between them.
                    goodsList.addAll((LinkedList<Goods>) msg.obj); // 待更新的数据列表

                    // processRemindData gets the app's remind list and the whole accumulated list,
                    // not just the new page, before the adapter is updated.
                    processRemindData(app.getSrcRemindList(),goodsList); // 进行提醒商品处理

                    mGridAdapter.setData(goodsList); // 设置数据
                    mGridAdapter.notifyDataSetChanged();

                    // The empty view is decided on the accumulated list, so an empty later page
                    // does not hide goods already shown.
                    if (goodsList.size() == 0) { // 如果列表没有商品则设置为商品不存在的提醒信息
                        noDataRl.setVisibility(View.VISIBLE);
                    } else {
                        noDataRl.setVisibility(View.GONE);
                    }
                    // The pull-down indicator is ended here only for a non-null payload.
                    jingXuanGv.onRefreshComplete(); // 结束刷新状态
                }
                noNetRl.setVisibility(View.GONE);
            } else if (2 == msg.what) {
                noNetRl.setVisibility(View.VISIBLE);
                jingXuanGv.onRefreshComplete(); // 结束刷新状态
            }
        }

    };
    /**
     * 对话框
     */
    private void showDialog2() {
        View dialog_View = View.inflate(this, R.layout.dialog_yushou, null);
        Button btn = (Button) dialog_View.findViewById(R.id.btn_click);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinQQGroup(sList.get(0).getType_uri());
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialog_View);
        final AlertDialog dialog2 = builder.create();
        dialog2.show();
        ImageView img = (ImageView) dialog_View.findViewById(R.id.dia_close);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Retry re-requests the current offset without clearing goodsList, so its results are
        // appended to whatever was already loaded.
        switch (v.getId()) {
            case R.id.btn_header_left:
                finish();
                break;
            case R.id.btn_retry_net:
                initialData();
                break;
            default:
                break;
        }
    }

    private void showDialog(final int type,final int position) {

        MyDialog1.Builder customBuilder = new MyDialog1.Builder(this);

        customBuilder
                .setTitle("温馨提示")
                .setMessage("登录获得返利积分")
                .setNegativeButton("我知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(MingriyugaoActivity.this,
                                        BuyActivity.class);
                                intent.putExtra("title", titleTv.getText().toString());

                                if (1 == type) {
                                    intent.putExtra("mobileUrl", goodsList.get(
                                            position - 1).getMobileurl());
                                    // 依次取160、210和默认尺寸的图片
                                    String  imageUrl = goodsList.get(position - 1).getImg160();
                                    if (TextUtils.isEmpty(imageUrl)){
                                        imageUrl = goodsList.get(position-1).getImg210();
                                    }
                                    if (TextUtils.isEmpty(imageUrl)){
                                        imageUrl = goodsList.get(position-1).getImg();
                                    }
                                    intent.putExtra("image", imageUrl);
                                } else {
                                    intent.putExtra(
                                            "mobileUrl",
                                            goodsList.get(position)
                                                    .getMobileurl()
                                                    + "&u=7x17x14x20x7x");
                                    // 依次取160、210和默认尺寸的图片
                                    String  imageUrl = goodsList.get(position).getImg160();
                                    if (TextUtils.isEmpty(imageUrl)){
                                        imageUrl = goodsList.get(position).getImg210();
                                    }
                                    if (TextUtils.isEmpty(imageUrl)){
                                        imageUrl = goodsList.get(position).getImg();
                                    }

                                    intent.putExtra("image", imageUrl);
                                }
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("马上登录",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(MingriyugaoActivity.this,
                                        LoginActivity.class);
                                intent.putExtra("flag", "jingpin");
                                intent.putExtra("title", titleTv.getText()
                                        .toString());

                                if (1 == type) {
                                    intent.putExtra(
                                            "mobileUrl",
                                            goodsList.get(position - 1)
                                                    .getMobileurl()
                                                    + "&u="
                                                    + SharedPreferencesUtils
                                                    .getSharedPreferences(
                                                            "uid",
                                                            MingriyugaoActivity.this));
                                    intent.putExtra(
                                            Constants.PRICE_HINT_TAG,
                                            goodsList.get(position - 1)
                                                    .getIspg());
                                } else {
                                    intent.putExtra(
                                            "mobileUrl",
                                            goodsList.get(position)
                                                    .getMobileurl()
                                                    + "&u="
                                                    + SharedPreferencesUtils
                                                    .getSharedPreferences(
                                                            "uid",
                                                            MingriyugaoActivity.this));
                                    intent.putExtra(
                                            Constants.PRICE_HINT_TAG,
                                            goodsList.get(position).getIspg());
                                }
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }
                );
        Dialog dialog = customBuilder.create();
        dialog.show();
    }
   /**
    * Sends one GET with xUtils HttpUtils and parses the body with Gson into Parent, keeping only
    * the sign list from data.global; onFailure does nothing, so sList keeps its previous value
    * after an error.
    */
   public void getJoinQ(){
       HttpUtils utils = new HttpUtils();
       String url = "http://app.example/api/mpy/v3/global.php?&pwd=YOUR_API_PWD&version=2.4.1";

       utils.send(HttpRequest.HttpMethod.GET, url,
               new RequestCallBack<String>() {
                   @Override
                   public void onFailure(HttpException error, String msg) {
                   }

                   @Override
                   public void onSuccess(ResponseInfo<String> responseInfo) {
                       Gson gson = new Gson();
                       Parent p =  gson.fromJson(responseInfo.result, Parent.class);
                       sList = p.getData().getGlobal().getSignlist();

                   }
               });

   }
    //发起添加群流程
      public boolean   joinQQGroup(String key) {
        Intent intent = new Intent();
          // Builds a view intent from the type_uri of the first sign entry; FLAG_ACTIVITY_NEW_TASK
          // starts the target in its own task.
          intent.setData(Uri.parse( sList.get(0).getType_uri()));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // The result is true only when startActivity returns normally; any exception, such as no
          // activity handling the URI, is swallowed and gives false.
          boolean flag = false;
          try {
                  startActivity(intent);
                  flag = true;
          } catch (Exception e) { }

          return flag;
    }
}

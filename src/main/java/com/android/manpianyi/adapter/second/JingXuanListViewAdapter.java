/*
 * Binds a flat list of Goods into list rows that each show two product cards side by side: item 2p
 * goes on the left and item 2p+1 on the right of row p. getView recycles rows through a ViewHolder
 * kept in the view tag. It fills titles, prices, badges and images, the images through the
 * ImageFetcher. It also replaces each card's click listeners, which start detail, reminder or
 * login screens with extras taken from that row's goods. Tapping a favorite icon flags the Goods
 * object itself, reports it through the application and DataUtils, and redraws with
 * notifyDataSetChanged. setImageFetcher must run before any row is bound, and setData followed by
 * notifyDataSetChanged supplies the rows.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.bitmapfun.util.Utils;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.BuyYouHuiActvity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.second.MingriyugaoActivity;
import com.android.manpianyi.activity.second.MipcaActivityCapture;
import com.android.manpianyi.activity.second.ShangPinfenleiActivity;
import com.android.manpianyi.activity.second.ShouYeSecondActivity;
import com.android.manpianyi.activity.second.ShoujichongzhiActivity;
import com.android.manpianyi.activity.second.TiXingDialogAct;
import com.android.manpianyi.activity.second.YaoyiyaoActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.YouhuiParent;
import com.android.manpianyi.model.second.Focus;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 *  ListView的ADAPTER
 *
 */
public class JingXuanListViewAdapter extends BaseAdapter implements OnClickListener {

    private static final String TAG = "JingXuanListViewAdapter";
    private static final ColorStateList FD4250 = null;
    /**
     * Loads card images in getView and is paused or resumed by the scroll listener. getView uses
     * it with no null check, so setImageFetcher has to run before the first row with data is
     * bound.
     */
    private ImageFetcher imageFetcher;
    YouhuiParent parent;
    private ShouYeSecondActivity ssa;
    private Context context;
    /**
     * Flat list that is read two entries per row. It starts empty, so getCount is 0 until setData
     * supplies a list. It is the same list object the caller passed, so favorite flags set here
     * are visible to the caller too.
     */
    private ArrayList<Goods> goodsList = new ArrayList<Goods>();
    private ArrayList<Focus> focusList = new ArrayList<Focus>();
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private static long lastSwitchTime = 0;
    private static int switchInterval = 2000;
    private static int index = 0;
    private LayoutInflater layoutInflater;
    /**
     * Optional jump-to-top button. When it is null, getView skips both the scroll listener and the
     * button wiring.
     */
    private Button btn_goFirstItem;
    /**
     * Used only when btn_goFirstItem is non-null: getView replaces its scroll listener, and the
     * btn_gofirst case in onClick scrolls its inner list.
     */
    private PullToRefreshListView listView;
    private int screenWidth;
    /**
     * Receives addFavorite for each card a logged-in user favorites from this list.
     */
    private ManPianYiApplication app;

    public JingXuanListViewAdapter() {
    }

    public JingXuanListViewAdapter(Context context, ManPianYiApplication app, Button btn_goFirstItem, PullToRefreshListView listView, int screenWidth) {
        this.context = context;
        this.app = app;
        this.btn_goFirstItem = btn_goFirstItem;
        this.listView = listView;
        this.screenWidth = screenWidth;
        layoutInflater = LayoutInflater.from(context);

    }

    public void setImageFetcher(ImageFetcher imageFetcher) {
        this.imageFetcher = imageFetcher;
    }

    /**
     * Stores the list by reference and does not call notifyDataSetChanged, so the caller must do
     * that to redraw. A null list would make getCount throw.
     */
    public void setData(ArrayList<Goods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Each row holds two goods, so the count is half the list size rounded down by integer
     * division. With 7 goods this gives 3 rows, which use indices 0 to 5, and the seventh item is
     * never shown.
     */
    @Override
    public int getCount() {
        int size = 0;
        size = goodsList.size() / 2;
        return size;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /** The image a coupon card hands on: img160, else img210, else img, as the other cards do. */
    private static String detailImage(Goods goods) {
        String image = goods.getImg160();
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank field falls through to
        // the next candidate. If all three are empty, the last value is returned as it is,
        // possibly null.
        if (TextUtils.isEmpty(image)) {
            image = goods.getImg210();
        }
        if (TextUtils.isEmpty(image)) {
            image = goods.getImg();
        }
        return image;
    }

    //根据位置来获取数据
    private Goods getGoodsByPosition(int position, int flag) {
        // Flag 0 selects the left item and any other flag selects the right one, so row 3 reads
        // indices 6 and 7. The caller must keep position below getCount, or the right index runs
        // past the end of the list.
        return flag == 0 ? goodsList.get(position * 2) : goodsList.get(position * 2 + 1);
    }

    /**
     * A single holder field, reassigned on each getView call to the holder of the row being bound.
     * The click listeners below capture the final goods variables, not this field.
     */
    ViewHolder holder;

    /**
     * Binds both cards of a row. Every visibility, text and listener is set again on each call,
     * because a recycled row still carries the previous goods' settings until they are
     * overwritten.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        Log.e("position", position + "");
        // A new row is inflated and each child is looked up once. The holder goes into the view
        // tag so that later reuse skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shouye_list_z, null);
            //LeftIamge
            holder.goodsIv_left = (ImageView) convertView.findViewById(R.id.iv_jingxuan_grid_logo_left_x);
            Log.e("精选", "张三" + holder.goodsIv_left.toString());
            holder.goodsIv_right = (ImageView) convertView.findViewById(R.id.iv_jingxuan_grid_logo_right_z);
            //LeftTeitle
            holder.goodsNameTv_left = (TextView) convertView.findViewById(R.id.tv_jingxuan_name_left_z);
            //RightTitle
            holder.goodsNameTv_right = (TextView) convertView.findViewById(R.id.tv_jingxuan_name_right_z);
            // LeftPrice
            holder.goodsPriceTv_left = (TextView) convertView.findViewById(R.id.tv_jingxuan_price_left_z);
            //rightPrice
            holder.goodsPriceTv_right = (TextView) convertView.findViewById(R.id.tv_jingxuan_price_right_z);
            //Left原价钱
            holder.goodsOldPriceTv_left = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_left_z);
            //Rightoldprice
            holder.goodsOldPriceTv_right = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_right_z);
            //leftrmb
            holder.goodsOldPriceFuhaoTv_left = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_fuhao_left_z);
            //RightRMB
            holder.goodsOldPriceFuhaoTv_right = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_fuhao_right_z);
            // Left_DIScount
            holder.goodsDiscountTv_left = (ImageView) convertView.findViewById(R.id.tv_jingxuan_discount_left_z);
            // RightDiscount
            holder.goodsDiscountTv_right = (ImageView) convertView.findViewById(R.id.tv_jingxuan_discount_right_z);
            //LEFT BUTTON-QUGOUMAI
            holder.goodsStatus_left = (TextView) convertView.findViewById(R.id.button_qugoumai_left_z);
            //Right BUTTON-QUGOUMAI
            holder.goodsStatus_right = (TextView) convertView.findViewById(R.id.button_qugoumai_right_z);
            //Left imageNew
            holder.isNew_left = (ImageView) convertView.findViewById(R.id.imageView_new_left_z);
            //Right ImageNew
            holder.isNew_right = (ImageView) convertView.findViewById(R.id.imageView_new_right_z);

            // 左边的布局
            holder.left_container = (LinearLayout) convertView.findViewById(R.id.left_container_z);
            // 右边的布局
            holder.right_container = (LinearLayout) convertView.findViewById(R.id.right_container_z);
            //左边给开团 收 提醒
            holder.left_shouqing = (ImageView) convertView.findViewById(R.id.left_shouqing_z);
            //右边的收
            holder.right_shouqing = (ImageView) convertView.findViewById(R.id.right_shouqing_z);
            //左边的开团
            holder.left_kaituan = (ImageView) convertView.findViewById(R.id.left_kaituan_z);
            //右边的开团
            holder.right_kaituan = (ImageView) convertView.findViewById(R.id.right_kaituan_z);
            //左边的提醒
            holder.btn_left_tixing = (Button) convertView.findViewById(R.id.btn_left_tixing_z);
            //右边的提醒
            holder.btn_right_tixing = (Button) convertView.findViewById(R.id.btn_right_tixing_z);
            //左边优惠产品提示（满就少）的显示控制
            holder.left_youhui = (TextView) convertView.findViewById(R.id.left_youhui_z);
            //右边优惠产品提示（满就少）的显示控制
            holder.right_youhui = (TextView) convertView.findViewById(R.id.right_youhui_z);

            convertView.setTag(holder);
        } else {

            // Recycled row: the tag set when the row was inflated gives back its children, which
            // still show the previous goods until they are overwritten below.
            holder = (ViewHolder) convertView.getTag();

        }

        // Both goods are fetched before the bounds check, so an index beyond the list throws here
        // instead of being skipped. For any position below getCount, both indices exist.
        final Goods leftGoods = getGoodsByPosition(position, 0);
        final Goods rightGoods = getGoodsByPosition(position, 1);
        // Given getCount, this holds for every position the list requests. A row that failed it
        // would be returned without being rebound.
        if (position < goodsList.size() / 2) {
            //精选列表的优惠券
            if (leftGoods.getPublicCoupons() != null) {
                // A card with coupon data shows the coupon label and opens the coupon purchase
                // screen. The listener is replaced on every bind, so a recycled row never opens
                // the goods it showed before.
                holder.left_youhui.setVisibility(View.VISIBLE);
                holder.left_container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent;
                        intent = new Intent(context, BuyYouHuiActvity.class);
                        // The uid preference is read at click time and appended to both the coupon
                        // link and the mobile link, so a login between bind and click is
                        // reflected.
                        intent.putExtra("wapUrl", leftGoods.getPublicCoupons().getUrl() + SharedPreferencesUtils.getSharedPreferences("uid", context));
                        intent.putExtra("mobileUrl", leftGoods.getMobileurl() + SharedPreferencesUtils.getSharedPreferences("uid", context));
                        intent.putExtra("url", leftGoods.getUrl());
                        // detailImage follows the same img160, img210, img order as the plain
                        // branch, so both screens receive the same picture for a given goods.
                        intent.putExtra("image", detailImage(leftGoods));
                        context.startActivity(intent);
                    }

                });
            } else {
                // Without coupon data the label is hidden, which clears a VISIBLE state left from
                // a recycled coupon row. The card then opens the regular purchase screen.
                holder.left_youhui.setVisibility(View.GONE);

                holder.left_container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent;
                        intent = new Intent(context, BuyActivity.class);
                        //判断是否为拼购产品 传值
                        intent.putExtra("mobileUrl", leftGoods.getMobileurl() + SharedPreferencesUtils.getSharedPreferences("uid", context));
                        // The Ispg and url extras are added only when present, so the receiver
                        // finds them absent rather than null. PRICE_HINT_TAG is put
                        // unconditionally and may carry null.
                        if (leftGoods.getIspg() != null) {
                            intent.putExtra("Ispg", leftGoods.getIspg());
                        }
                        if (leftGoods.getUrl() != null) {
                            intent.putExtra("url", leftGoods.getUrl());
                        }

                        // Same fallback as detailImage: the first non-empty value among img160,
                        // img210 and img.
                        String image = leftGoods.getImg160();
                        if (TextUtils.isEmpty(image)) {
                            image = leftGoods.getImg210();
                        }
                        if (TextUtils.isEmpty(image)) {
                            image = leftGoods.getImg();
                        }
                        intent.putExtra("tab", "1");
                        intent.putExtra("image", image);
                        intent.putExtra(Constants.PRICE_HINT_TAG, leftGoods.getIspg());
                        context.startActivity(intent);
                    }

                });
            }
            //右
            if (rightGoods.getPublicCoupons() != null) {
                // Mirrors the left coupon branch for the right card, with the same extras and the
                // uid appended to both links.
                holder.right_youhui.setVisibility(View.VISIBLE);
                holder.right_container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent itentWap = new Intent(context, BuyYouHuiActvity.class);
                        itentWap.putExtra("wapUrl", rightGoods.getPublicCoupons().getUrl() + SharedPreferencesUtils.getSharedPreferences("uid", context));
                        itentWap.putExtra("mobileUrl", rightGoods.getMobileurl() + SharedPreferencesUtils.getSharedPreferences("uid", context));
                        itentWap.putExtra("url", rightGoods.getUrl());
                        itentWap.putExtra("image", detailImage(rightGoods));
                        context.startActivity(itentWap);
                    }

                });
            } else {
                // As for the left card, hiding the label clears coupon state left on a recycled
                // row.
                holder.right_youhui.setVisibility(View.GONE);
                holder.right_container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Builds the same extras as the left plain card, in the same order and
                        // under the same presence checks.
                        Intent intent = new Intent(context, BuyActivity.class);
                        intent.putExtra("mobileUrl", rightGoods.getMobileurl() + SharedPreferencesUtils.getSharedPreferences("uid", context));
                        //判断是否为拼购产品 传值
                        if (rightGoods.getIspg() != null) {
                            intent.putExtra("Ispg", rightGoods.getIspg());
                        }
                        if (rightGoods.getUrl() != null) {
                            intent.putExtra("url", rightGoods.getUrl());
                        }
                        String image = rightGoods.getImg160();
                        if (TextUtils.isEmpty(image)) {
                            image = rightGoods.getImg210();
                        }
                        if (TextUtils.isEmpty(image)) {
                            image = rightGoods.getImg();
                        }
                        intent.putExtra("tab", "1");
                        intent.putExtra("image", image);
                        intent.putExtra(Constants.PRICE_HINT_TAG, rightGoods.getIspg());
                        context.startActivity(intent);
                    }

                });
            }
            //左边
            if (leftGoods.getSales_status().equals("1")) {

                // Status "1": the open and collected badges are shown, the reminder button is
                // hidden, and tapping the open badge opens the reminder dialog. getSales_status()
                // must not be null, because equals is called on it directly.
                holder.left_kaituan.setVisibility(View.VISIBLE);
                holder.left_shouqing.setVisibility(View.VISIBLE);
                holder.btn_left_tixing.setVisibility(View.GONE);
                holder.left_kaituan.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, TiXingDialogAct.class);
                        context.startActivity(intent);

                    }
                });
            } else if (leftGoods.getSales_status().equals("3")) {

                // Status "3": both badges are hidden and the reminder button is shown; the button
                // also opens the reminder dialog.
                holder.left_kaituan.setVisibility(View.GONE);
                holder.left_shouqing.setVisibility(View.GONE);
                holder.btn_left_tixing.setVisibility(View.VISIBLE);
                holder.btn_left_tixing.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, TiXingDialogAct.class);
                        context.startActivity(intent);

                    }
                });
            } else if (leftGoods.getSales_status().equals("2")) {
                // Status "2" hides all three views. Any other value leaves them as the recycled
                // row last had them.
                holder.left_kaituan.setVisibility(View.GONE);
                holder.left_shouqing.setVisibility(View.GONE);
                holder.btn_left_tixing.setVisibility(View.GONE);
            }
            //右边
            if (rightGoods.getSales_status().equals("1")) {
                // Applies the same three-way status rule to the right card's views. A null status
                // again throws here.
                holder.right_kaituan.setVisibility(View.VISIBLE);
                holder.right_shouqing.setVisibility(View.VISIBLE);
                holder.btn_right_tixing.setVisibility(View.GONE);
                holder.right_kaituan.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, TiXingDialogAct.class);
                        context.startActivity(intent);

                    }
                });
            } else if (rightGoods.getSales_status().equals("3")) {
                holder.right_kaituan.setVisibility(View.GONE);
                holder.right_shouqing.setVisibility(View.GONE);
                holder.btn_right_tixing.setVisibility(View.VISIBLE);
                holder.btn_right_tixing.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, TiXingDialogAct.class);
                        context.startActivity(intent);

                    }
                });
            } else if (rightGoods.getSales_status().equals("2")) {
                holder.right_kaituan.setVisibility(View.GONE);
                holder.right_shouqing.setVisibility(View.GONE);
                holder.btn_right_tixing.setVisibility(View.GONE);
            }
            // When a jump button exists, each bound row points the button's click listener at this
            // adapter and replaces the list's scroll listener with a new one. The last assignment
            // is the one in effect.
            if (btn_goFirstItem != null) {
                btn_goFirstItem.setOnClickListener(this);
                listView.setOnScrollListener(new OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                        // Pause fetcher to ensure smoother scrolling when flinging
                        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                            // During a fling, image work is paused only when Utils.hasHoneycomb()
                            // returns false. Any other scroll state, including idle and touch
                            // scrolling, resumes the work so pending images load.
                            if (!Utils.hasHoneycomb()) {
                                imageFetcher.setPauseWork(true);
                            }
                        } else {
                            imageFetcher.setPauseWork(false);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // The button shows once the first visible position is above 10: a value of
                        // 11 shows it and 10 hides it. The check runs on every scroll callback.
                        if (firstVisibleItem > 10) {
                            btn_goFirstItem.setVisibility(View.VISIBLE);//精选按钮

                        } else {
                            btn_goFirstItem.setVisibility(View.GONE);

                        }
                    }
                });
            }
            //精选列表的名称
            SpannableStringBuilder style_left = new SpannableStringBuilder(leftGoods.getTitle());
            // The SpannableStringBuilder constructor reads the title's length, so a null title
            // throws during the bind.
            holder.goodsNameTv_left.setText(style_left);

            SpannableStringBuilder style_right = new SpannableStringBuilder(rightGoods.getTitle());
            holder.goodsNameTv_right.setText(style_right);
            //价格的赋值
            //左边
            String priceLeft = "\uffe5" + leftGoods.getPrice();
            // The price is prefixed with U+FFE5, and only that first character (span 0 to 1) gets
            // AbsoluteSizeSpan(20), which is in pixels. For a price of 9.9, the sign is drawn at
            // 20 px and the digits keep the view's text size.
            SpannableString msp_left = new SpannableString(priceLeft);
            msp_left.setSpan(new AbsoluteSizeSpan(20), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.goodsPriceTv_left.setText(msp_left);

            //右边
            String priceRight = "\uffe5" + rightGoods.getPrice();
            // Applies the same one-character size span to the right price.
            SpannableString msp_Right = new SpannableString(priceRight);
            msp_Right.setSpan(new AbsoluteSizeSpan(20), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.goodsPriceTv_right.setText(msp_Right);

            // The old price is parsed as a double and cast to int, which drops the fraction: "
            // 59.90 " trims to 59.90 and is shown as 59. A null or non-numeric value throws and
            // aborts the bind.
            int rightoldprice_left = (int) Double.parseDouble(leftGoods.getOldprice().trim());

            holder.goodsOldPriceTv_left.setText("" + rightoldprice_left);
            int rightoldprice_right = (int) Double.parseDouble(rightGoods.getOldprice().trim());
            holder.goodsOldPriceTv_right.setText("" + rightoldprice_right);
            // 给原价中间加横线
            holder.goodsOldPriceTv_left.setPaintFlags(holder.goodsOldPriceTv_left.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The strike-through flag is ORed into the current paint flags so the other flags stay
            // set. Repeating this on every bind changes nothing once the bit is on.
            holder.goodsOldPriceTv_right.setPaintFlags(holder.goodsOldPriceTv_right.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.goodsOldPriceFuhaoTv_left.setPaintFlags(holder.goodsOldPriceFuhaoTv_left.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.goodsOldPriceFuhaoTv_right.setPaintFlags(holder.goodsOldPriceFuhaoTv_right.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


            //New的标示
            if ("1".equals(leftGoods.getIs_today())) {
                // The new badge shows only when is_today is exactly "1". Putting the literal first
                // makes a null value count as not new, and the else branch hides a badge left from
                // a recycled row.
                holder.isNew_left.setVisibility(View.VISIBLE);
                holder.isNew_left.setImageResource(R.drawable.xinpin);
            } else {
                holder.isNew_left.setVisibility(View.GONE);
            }
            if ("1".equals(rightGoods.getIs_today())) {
                holder.isNew_right.setVisibility(View.VISIBLE);
                holder.isNew_right.setImageResource(R.drawable.xinpin);
            } else {
                holder.isNew_right.setVisibility(View.GONE);
            }

            // uid is read once per bind. The filled icon needs both the goods' favorite flag and a
            // non-empty uid, so while no uid is stored every card shows the empty icon.
            String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
            if (leftGoods.isFavorite() && !TextUtils.isEmpty(uid)) {
                holder.goodsDiscountTv_left.setImageResource(R.drawable.favorite_yes);
            } else {
                holder.goodsDiscountTv_left.setImageResource(R.drawable.favorite_no);
            }
            if (rightGoods.isFavorite() && !TextUtils.isEmpty(uid)) {
                holder.goodsDiscountTv_right.setImageResource(R.drawable.favorite_yes);
            } else {
                holder.goodsDiscountTv_right.setImageResource(R.drawable.favorite_no);
            }
            // An item that is already a favorite only shows a toast. Otherwise a logged-in user
            // has it added through the application and DataUtils, the Goods object is flagged, and
            // notifyDataSetChanged rebinds so the icon turns filled. A logged-out user is sent to
            // the login screen and nothing changes.
            holder.goodsDiscountTv_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This check ignores uid, so a flagged item still reports that it is already a
                    // favorite while its icon shows empty with no uid stored.
                    if (leftGoods.isFavorite()) {
                        Toast.makeText(context, R.string.was_favorite, Toast.LENGTH_SHORT).show();
                    } else {
                        // uid is read again at tap time instead of reusing the bind-time value, so
                        // the login state at the moment of the tap decides. An empty or null uid
                        // counts as logged out.
                        String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
                        if (!TextUtils.isEmpty(uid)) {
                            app.addFavorite(leftGoods);
                            DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, leftGoods.getNumid(), handleForFavorite);
                            Toast.makeText(context, R.string.add_favorite, Toast.LENGTH_SHORT).show();
                            // The flag is set on the Goods instance held in the list, so it
                            // survives row recycling and shows on the next bind.
                            leftGoods.setFavorite(true);
                            notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            });

            // Follows the same sequence as the left icon, for the right goods.
            holder.goodsDiscountTv_right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightGoods.isFavorite()) {
                        Toast.makeText(context, R.string.was_favorite, Toast.LENGTH_SHORT).show();
                    } else {
                        String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
                        if (!TextUtils.isEmpty(uid)) {
                            app.addFavorite(rightGoods);
                            DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, rightGoods.getNumid(), handleForFavorite);
                            Toast.makeText(context, R.string.add_favorite, Toast.LENGTH_SHORT).show();
                            rightGoods.setFavorite(true);
                            notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            //图片的赋值
            holder.goodsIv_left.setBackgroundResource(R.drawable.proxy1);
            // The placeholder background is set first so a recycled row does not show the previous
            // goods while the new image loads.
            holder.goodsIv_right.setBackgroundResource(R.drawable.proxy1);
            // The card image tries img319, then img160, img210, img and image, skipping each empty
            // value. Unlike the extras passed to the detail screens, it tries img319 first.
            String img_231_left = leftGoods.getImg319();
            if (TextUtils.isEmpty(img_231_left)) {
                img_231_left = leftGoods.getImg160();
            }
            if (TextUtils.isEmpty(img_231_left)) {
                img_231_left = leftGoods.getImg210();
            }
            if (TextUtils.isEmpty(img_231_left)) {
                img_231_left = leftGoods.getImg();
            }
            if (TextUtils.isEmpty(img_231_left)) {
                img_231_left = leftGoods.getImage();
            }
            imageFetcher.loadImage(img_231_left, holder.goodsIv_left, null);


            // Applies the same five-step fallback to the right goods.
            String img_231_right = rightGoods.getImg319();
            if (TextUtils.isEmpty(img_231_right)) {
                img_231_right = rightGoods.getImg160();
            }
            if (TextUtils.isEmpty(img_231_right)) {
                img_231_right = rightGoods.getImg210();
            }
            if (TextUtils.isEmpty(img_231_right)) {
                img_231_right = rightGoods.getImg();
            }
            if (TextUtils.isEmpty(img_231_right)) {
                img_231_right = rightGoods.getImage();
            }
            imageFetcher.loadImage(img_231_right, holder.goodsIv_right, null);
            //精选列表的立即购买的状态改变
            holder.goodsStatus_left.setTextSize(12);
            // The action label depends only on istmall: "2" selects the first text, and any other
            // value, null included, selects the second. The text size is reset to 12 on each bind.
            if ("2".equals(leftGoods.getIstmall())) {
                holder.goodsStatus_left.setText("去天猫");
            } else {
                holder.goodsStatus_left.setText("去淘宝");
            }
            holder.goodsStatus_right.setTextSize(12);
            if ("2".equals(rightGoods.getIstmall())) {
                holder.goodsStatus_right.setText("去天猫");
            } else {
                holder.goodsStatus_right.setText("去淘宝");
            }

        }
        return convertView;
    }


    private void processView(int position, View convertView) {
        if (position >= goodsList.size()) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            ImageView goodsIv = (ImageView) convertView.findViewById(R.id.iv_jingxuan_grid_logo);
            TextView goodsNameTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_name);
            TextView goodsPriceTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_price);
            TextView goodsOldPriceTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price);
            TextView goodsOldPriceFuhaoTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_fuhao);
            goodsOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            goodsOldPriceFuhaoTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            TextView goodsBuyersTv = (TextView) convertView.findViewById(R.id.tv_jinxuan_buyers);
            ImageView goodsDiscountTv = (ImageView) convertView.findViewById(R.id.tv_jingxuan_discount);

            ImageView goodsPotIv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_green_pot);
            TextView goodsPostTv = (TextView) convertView.findViewById(R.id.tv_jinxuan_post);
            ImageView goodsRedPot = (ImageView) convertView.findViewById(R.id.iv_jinxuan_red_pot);
            TextView goodsJifenTv = (TextView) convertView.findViewById(R.id.tv_jinxuan_jifen_back);
            ImageView goodsStatus = (ImageView) convertView.findViewById(R.id.button_qugoumai);
            ImageView goodsFanjifenFlag = (ImageView) convertView.findViewById(R.id.fanjifen_flag);

            goodsIv.setBackgroundResource(R.drawable.proxy1);

            goodsBuyersTv.setText(goodsList.get(position).getBuy1() + "人购买");

            goodsDiscountTv.setTag(position);
            String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
            if (goodsList.get(position).isFavorite() && !TextUtils.isEmpty(uid)) {
                goodsDiscountTv.setImageResource(R.drawable.favorite_yes);
            } else {
                goodsDiscountTv.setImageResource(R.drawable.favorite_no);
            }

            goodsDiscountTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    int index = (Integer) arg0.getTag();
                    if (goodsList.get(index).isFavorite()) {
                        Toast.makeText(context, R.string.was_favorite, Toast.LENGTH_SHORT).show();
                    } else {
                        String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
                        Log.i(TAG, " user id  = " + uid + "  goods id = " + goodsList.get(index).getId());

                        if (!TextUtils.isEmpty(uid)) {
                            app.addFavorite(goodsList.get(index));
                            DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, goodsList.get(index).getNumid(), handleForFavorite);
                            Toast.makeText(context, R.string.add_favorite, Toast.LENGTH_SHORT).show();
                            goodsList.get(index).setFavorite(true);
                            notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }


                    }

                }
            });

            if ("0".equals(goodsList.get(position).getIsfreight())) {
                goodsPotIv.setVisibility(View.INVISIBLE);
                goodsPostTv.setVisibility(View.INVISIBLE);
            } else if ("1".equals(goodsList.get(position).getIsfreight())) {
                goodsPotIv.setVisibility(View.INVISIBLE);
                goodsPostTv.setVisibility(View.INVISIBLE);
            }

            if ("0".equals(goodsList.get(position).getIsfanli())) {
                goodsFanjifenFlag.setVisibility(View.INVISIBLE);
            } else if ("1".equals(goodsList.get(position).getIsfanli())) {
                goodsFanjifenFlag.setVisibility(View.VISIBLE);
            }


            if ("1".equals(goodsList.get(position).getIs_today())) {
                goodsStatus.setImageResource(R.drawable.isnew);
            } else {
                String tataus = goodsList.get(position).getStatus();
                if (TextUtils.isEmpty(tataus)) {
                    tataus = goodsList.get(position).getGoodstatus();
                }
                Log.e(TAG, "第一个状态-----------" + tataus);

                if ("1".equals(tataus)) {
                    goodsStatus.setImageResource(R.drawable.yijieshu_shouye);
                } else if ("2".equals(tataus)) {
                    goodsStatus.setImageResource(R.drawable.weikaishi_shouye);
                } else if ("3".equals(tataus)) {
                    goodsStatus.setImageResource(R.drawable.yijieshu_shouye);
                } else if ("4".equals(tataus)) {
                    goodsStatus.setImageResource(R.drawable.quqianggou_shouye);
                }
            }

            String img = goodsList.get(position).getImg160();
            if (TextUtils.isEmpty(img)) {
                img = goodsList.get(position).getImg210();
            }
            if (TextUtils.isEmpty(img)) {
                img = goodsList.get(position).getImg();
            }
            imageFetcher.loadImage(img, goodsIv, null);
        }
    }

    /**
     * Dispatches clicks by view id. Most cases start one screen; btn_gofirst scrolls the inner
     * list instead, and button_yao checks for a stored uid first. Unknown ids do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intentSaoyisao, intentShoujichongzhi, intentMingriyugao, intentMore, intent;
        switch (v.getId()) {
            case R.id.button_jingpinyugao:
                intentMingriyugao = new Intent(context, MingriyugaoActivity.class);
                context.startActivity(intentMingriyugao);

                break;
            case R.id.button_shoujichongzhi:
                intentShoujichongzhi = new Intent(context, ShoujichongzhiActivity.class);
                context.startActivity(intentShoujichongzhi);

                break;
            case R.id.button_saoyisao:
                intentSaoyisao = new Intent(context, MipcaActivityCapture.class);
                context.startActivity(intentSaoyisao);
                break;
            case R.id.button_more:
                intentMore = new Intent(context, ShangPinfenleiActivity.class);
                context.startActivity(intentMore);
                break;
            // Reached through the jump button that getView registers with this adapter, so
            // listView is non-null whenever this case runs from that button.
            case R.id.btn_gofirst:
                listView.getRefreshableView().setSelection(1);
                break;
            //摇一摇点击事件
            case R.id.button_yao:
                //判断用户是否登陆

                if (TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", context))) {
                    // Without a stored uid, the login screen opens with flag "yaoyiyao" in its
                    // extras. With a uid, the target screen opens directly.
                    Intent intent_login1 = new Intent(context, LoginActivity.class);
                    intent_login1.putExtra("flag", "yaoyiyao");
                    context.startActivity(intent_login1);
                } else {
                    intent = new Intent(context, YaoyiyaoActivity.class);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }

    }


    Handler handleForFavorite = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Caches the child views of one two-card row. It is created once per inflated row, stored as
     * that row's tag, and read back when the row is reused.
     */
    class ViewHolder {
        public ImageView goodsIv_left;//左边图片
        public TextView goodsNameTv_left;//左边名称
        public TextView goodsPriceTv_left;// 左边现价
        public TextView goodsPriceFuhaoTv_left;
        public TextView goodsOldPriceTv_left;// 左边原价
        public TextView goodsOldPriceFuhaoTv_left; //左边原价后面的人民币符号
        public TextView goodsYuGaoTv_left;
        public TextView goodsStatus_left;//左边的抢购状态
        public ImageView goodsDiscountTv_left;//左边的收藏图标
        public ImageView isNew_left;  //左边的新品标示


        public ImageView goodsIv_right;//右边图片
        public TextView goodsNameTv_right;//右边名称
        public TextView goodsPriceTv_right;// 右边现价
        public TextView goodsPriceFuhaoTv_right;
        public TextView goodsOldPriceTv_right;// 右边原价
        public TextView goodsOldPriceFuhaoTv_right;// 右边原价前面的人名币
        public TextView goodsStatus_right;// 右边抢购状态
        public TextView goodsYuGaoTv_right;
        public ImageView goodsDiscountTv_right;//右边的收藏图标
        public ImageView isNew_right; //右边的新品标示

        //优惠产品
        public LinearLayout left_container;  //左边的整个容器
        public LinearLayout right_container; //右边的整个容器
        public ImageView left_shouqing;  //左边的收
        public ImageView right_shouqing; //右边的收
        public ImageView left_kaituan;   //左边的开团
        public ImageView right_kaituan;  //右边的开团
        public Button btn_left_tixing;   //左边的提醒
        public Button btn_right_tixing;
        public TextView left_money;   //左边产品每满多少元钱就少多少钱
        public TextView right_money;  //右边产品每满多少元就少多少钱
        public TextView left_hoow;   //左边的 每满多少 才省多少
        public TextView right_hoow;   //右边的 每满多少 才省多少
        public TextView left_youhui;  //控制左边每满多少才省多少的显示和隐藏
        public TextView right_youhui;  //控制右边每满多少才省多少的显示和隐藏


    }

}

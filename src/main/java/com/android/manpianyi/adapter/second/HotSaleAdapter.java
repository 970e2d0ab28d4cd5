/*
 * Fills a grid of Goods cells with title, price, old price, buyer count, a favourite icon, an
 * image and a shop label, and reacts to taps on the icon and on cells. Before the grid is drawn,
 * the caller supplies the goods through setData and an ImageFetcher through setImageFetcher, since
 * getView uses both without checks. With the four-argument constructor, each getView call also
 * installs a scroll listener for a back-to-top button and an item-click listener that opens
 * BuyActivity; with the two-argument constructor both are skipped. Favouriting updates the shared
 * application object, posts a request through DataUtils and refreshes the grid.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

public class HotSaleAdapter extends BaseAdapter implements View.OnClickListener{
	private String TAG = "HotSaleAdapter";
    private LayoutInflater layoutInflater;
    /**
     * Starts empty, so getCount returns 0 until setData runs. setData keeps the caller's list
     * itself, so the caller's later changes show after notifyDataSetChanged.
     */
    private ArrayList<Goods> goodsList = new ArrayList<Goods>();
    private Context context;
    private ManPianYiApplication app;

    private ImageFetcher imageFetcher;
    
    /**
     * Both stay null with the two-argument constructor. getView checks button_gofirstGv before
     * wiring the scroll listener and gridview before wiring the click listener.
     */
    private PullToRefreshGridView gridview;
    private Button button_gofirstGv;
    


    
    public HotSaleAdapter(Context context, ManPianYiApplication app) {
        this.context = context;
        this.app = app;
        layoutInflater = LayoutInflater.from(context);
    }
	public HotSaleAdapter(Context context, ManPianYiApplication app,
			PullToRefreshGridView gridview, Button button_gofirstGv) {
        this.context = context;
        this.app = app;
        this.gridview = gridview;
        this.button_gofirstGv = button_gofirstGv;
        layoutInflater = LayoutInflater.from(context);
	}
    
    
    public void setImageFetcher(ImageFetcher imageFetcher){
    	this.imageFetcher = imageFetcher;
    }

    public void setData(ArrayList<Goods> goodsList){
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    /**
     * Returns null for every position; the click handlers read goodsList directly instead of going
     * through getItem.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.jingxuan_grid_item_z, null);
            holder.goodsIv = (ImageView) convertView.findViewById(R.id.iv_jingxuan_grid_logo);
            holder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_name);
            holder.goodsPriceTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_price);
            holder.goodsOldPriceTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price);
            holder.goodsOldPriceFuhaoTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_fuhao);
            // The strike-through flag is OR-ed into the existing paint flags once, at inflation.
            // Nothing later clears it, so recycled cells keep it.
            holder.goodsOldPriceTv.setPaintFlags(holder.goodsOldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  
            holder.goodsOldPriceFuhaoTv.setPaintFlags(holder.goodsOldPriceFuhaoTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  
            holder.goodsBuyersTv = (TextView) convertView.findViewById(R.id.tv_jinxuan_buyers);
            holder.goodsDiscountTv = (ImageView) convertView.findViewById(R.id.tv_jingxuan_discount);
            holder.goodsPotIv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_green_pot);
            holder.goodsPostTv = (TextView) convertView.findViewById(R.id.tv_jinxuan_post);
            
            holder.goodsPot2Iv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_red_pot);
            holder.goodsPost2Tv = (TextView) convertView.findViewById(R.id.tv_jinxuan_jifen_back);
            
            holder.goodsStatus = (TextView) convertView.findViewById(R.id.button_qugoumai);
            holder.goodsFanjifenFlag = (ImageView) convertView.findViewById(R.id.fanjifen_flag);
            holder.isNew = (ImageView) convertView.findViewById(R.id.imageView_xinpin);
            holder.img_shouqing = (ImageView)convertView.findViewById(R.id.img1_shouqing);
            holder.img_kaituan = (ImageView)convertView.findViewById(R.id.img1_kaituan);
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Both badges are hidden on every bind, and nothing below shows them again.
        holder.img_kaituan.setVisibility(View.GONE);
        holder.img_shouqing.setVisibility(View.GONE);
        
        // Runs on every getView call, so the grid's scroll listener is replaced each time a cell
        // is bound; the grid uses whichever listener was set last.
        if(button_gofirstGv!=null){
        	button_gofirstGv.setOnClickListener(this);
        	gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
	
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					// firstVisibleItem is the index of the first visible cell: at 15 the button is
					// hidden, and at 16 or more it appears.
					if(firstVisibleItem >= 16){
						button_gofirstGv.setVisibility(View.VISIBLE);
					}else{
						button_gofirstGv.setVisibility(View.GONE);
					}    
				}
			});
        }

        holder.goodsIv.setBackgroundResource(R.drawable.proxy1);
        holder.goodsNameTv.setText(goodsList.get(position).getTitle());
        // With a price of 9.9 the text is "￥9.9". The span covers index 0 to 1, so only the
        // currency sign is drawn at 22 pixels, while the digits keep the view's own size.
        String qian = "￥"+goodsList.get(position).getPrice();
        
        SpannableString builder = new SpannableString(qian);

        builder.setSpan(new AbsoluteSizeSpan(22),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        
        holder.goodsPriceTv.setText(builder);
        holder.goodsOldPriceTv.setText(goodsList.get(position).getOldprice().trim());
        holder.goodsBuyersTv.setText(goodsList.get(position).getBuy1()+ "人购买");
        // The position is stored on the icon so the click handler below reads the row the recycled
        // view shows now, not the one it was inflated for.
        holder.goodsDiscountTv.setTag(position);
        final String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
        // The filled icon needs both the item's flag and a stored uid; with no uid, every item
        // shows the empty icon.
        if(goodsList.get(position).isFavorite() && !TextUtils.isEmpty(uid)){
            holder.goodsDiscountTv.setImageResource(R.drawable.favorite_yes);
        }else{
            holder.goodsDiscountTv.setImageResource(R.drawable.favorite_no);
        }
        holder.goodsDiscountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer)v.getTag();
                // Already-favourited items only get a toast; no request is sent.
                if(goodsList.get(index).isFavorite()){
                    Toast.makeText(context, R.string.was_favorite, Toast.LENGTH_SHORT).show();
                }else {
                    String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
                    Log.i(TAG, " user id  = "  + uid + "  goods id = " + goodsList.get(index).getId());
                    // The local item is marked and redrawn right after the request is posted,
                    // without waiting for a reply. Without a uid, LoginActivity is opened and
                    // nothing is changed.
                    if(!TextUtils.isEmpty(uid)){
                        app.addFavorite(goodsList.get(index));
                        DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, goodsList.get(index).getNumid(), handleForFavorite);
                        Toast.makeText(context, R.string.add_favorite, Toast.LENGTH_SHORT).show();
                        goodsList.get(index).setFavorite(true);
                        notifyDataSetChanged();
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // Both "0" and "1" hide the freight dot and text. Any other value leaves their visibility
        // as the recycled cell had it.
        if("0".equals(goodsList.get(position).getIsfreight())){
            holder.goodsPotIv.setVisibility(View.INVISIBLE);
            holder.goodsPostTv.setVisibility(View.INVISIBLE);
        }else if("1".equals(goodsList.get(position).getIsfreight())){
            holder.goodsPotIv.setVisibility(View.INVISIBLE);
            holder.goodsPostTv.setVisibility(View.INVISIBLE);
        }
        // Only "0" and "1" set the flag's visibility; other values keep whatever a recycled cell
        // showed.
        if("0".equals(goodsList.get(position).getIsfanli())){
            holder.goodsFanjifenFlag.setVisibility(View.INVISIBLE);
        }else if("1".equals(goodsList.get(position).getIsfanli())){
            holder.goodsFanjifenFlag.setVisibility(View.VISIBLE);
        }
        
        // The first non-empty image field wins, in the order img319, img160, img210, img, images.
        // If all are empty, the last value is passed on as it is.
        String img = null;
        img = goodsList.get(position).getImg319();
        if(TextUtils.isEmpty(img)){
            img = goodsList.get(position).getImg160();
        }
        if(TextUtils.isEmpty(img)){
            img = goodsList.get(position).getImg210();
        }
        if(TextUtils.isEmpty(img)){
            img = goodsList.get(position).getImg();
        }
        
        if(TextUtils.isEmpty(img)){
            img = goodsList.get(position).getImages();
        }
        imageFetcher.loadImage(img, holder.goodsIv, null);
        // is_today "1" shows the new badge; any other value hides it.
        if("1".equals(goodsList.get(position).getIs_today())){
        	holder.isNew.setVisibility(View.VISIBLE);
        	holder.isNew.setImageResource(R.drawable.xinpin);
        }else{
        	holder.isNew.setVisibility(View.GONE);
        }
        holder.goodsStatus.setTextSize(12);
        // istmall "2" gives the Tmall label; every other value, including null, gets the Taobao
        // label.
        if("2".equals(goodsList.get(position).getIstmall())){
            holder.goodsStatus.setText("去天猫");
        }else{
            holder.goodsStatus.setText("去淘宝");
        }
        
        // The handler's own position parameter shadows getView's, so it reads the tapped cell's
        // index rather than the last bound one.
        if(gridview!=null) gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, BuyActivity.class);
				intent.putExtra("title", context.getResources().getString(R.string.hotsale));
				intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position).getIspg());
				// The stored uid is appended directly to the item's mobile URL.
				intent.putExtra("mobileUrl", goodsList.get(position).getMobileurl()+SharedPreferencesUtils.getSharedPreferences("uid", context));
				if(goodsList.get(position).getUrl()!=null){
					intent.putExtra("url", goodsList.get(position).getUrl());
				}
				// Unlike the cell image above, this fallback starts at img160 and skips img319.
				String img = null;
				img = goodsList.get(position).getImg160();
				if(TextUtils.isEmpty(img)){
					img = goodsList.get(position).getImg210();
				}
				if(TextUtils.isEmpty(img)){
					img = goodsList.get(position).getImg();
				}
				
				if(TextUtils.isEmpty(img)){
					img = goodsList.get(position).getImages();
				}
				intent.putExtra("image", img);
				intent.putExtra("tab", "5");
				context.startActivity(intent);
			}
		});

        return convertView;
    }
    class ViewHolder{
        public ImageView goodsIv;
        public TextView goodsNameTv;
        public TextView goodsPriceTv;
        public TextView goodsOldPriceTv;
        public TextView goodsOldPriceFuhaoTv;
        public TextView goodsBuyersTv;
        public ImageView goodsDiscountTv;
        public ImageView goodsPotIv;
        public TextView goodsPostTv;

        public ImageView goodsPot2Iv;
        public TextView goodsPost2Tv;
        public ImageView isNew;
        public ImageView imageView_order;
        public TextView tx_yushou;
        public TextView goodsStatus;
        public ImageView goodsFanjifenFlag;
        public ImageView img_shouqing;
        public ImageView img_kaituan;
    }
    
    /**
     * Receives replies to the favourite request. It only calls the default handling, so replies
     * change nothing here. The no-argument Handler binds to the looper of the thread that creates
     * the adapter.
     */
    Handler handleForFavorite = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
	/**
	 * Only the back-to-top button is registered with this listener; a tap jumps the inner grid to
	 * position 1.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gofirstgv:
			gridview.getRefreshableView().setSelection(1);
			break;
		}
		
	}
}

/*
 * Shows a list of Goods two per row in a pull-to-refresh list, row p holding goods 2p on the left
 * and 2p+1 on the right. The caller builds the adapter with the full constructor, then calls
 * setImageFetcher and setData before the list first draws, since getView uses the context, the
 * inflater and the fetcher. getView fills title, price, struck-through old price, new badge,
 * favorite icon, picture and buy label for both halves. Taps open BuyActivity, add a favorite
 * through the application and DataUtils, or open LoginActivity when no uid is stored. Once the
 * list is scrolled past row 10, a button is shown that scrolls back to the top.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MobilePriceAdapter extends BaseAdapter implements OnClickListener
{
	/**
	 * Held only so onClick can move the inner list back to the top.
	 */
	private PullToRefreshListView listView;
	private static int    index             = 0;
	private LayoutInflater layoutInflater;
	/**
	 * Flat list of goods; two consecutive entries make one row, so getCount and getGoodsByPosition
	 * both depend on this pairing.
	 */
	private ArrayList<Goods>		goodsList         = new ArrayList<Goods>();
	private static final String  TAG               = "MobilePriceAdapter";
	private ViewPager				viewPager_inner;
	private ManPianYiApplication	app;
	private Context					context;
	private int						screenWidth;
	
	private ImageFetcher			imageFetcher;
	private Button					btn_goFirstItem;
	
	public void setImageFetcher(ImageFetcher imageFetcher)
	{
		this.imageFetcher = imageFetcher;
	}
	
	/**
	 * Stores the caller's list reference itself rather than a copy; the list only redraws after
	 * notifyDataSetChanged is called.
	 */
	public void setData(ArrayList<Goods> goodsList)
	{
		this.goodsList = goodsList;
	}
	
	
	/**
	 * Passed as the reply target of every DataUtils.doFavoriteGoods call made from the favorite
	 * taps below.
	 */
	Handler           handleForFavorite = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			
		}
	};
	
	/**
	 * Leaves context, app, inflater and buttons null, so getView cannot run on an adapter built
	 * this way.
	 */
	public MobilePriceAdapter()
	{
		super();
	}
	
	/**
	 * screenWidth is stored but not read by the code shown; btn_goFirstItem may be null, and
	 * getView checks for that.
	 */
	public MobilePriceAdapter(Context context, ManPianYiApplication app,
			Button btn_goFirstItem,PullToRefreshListView listView,int screenWidth)
	{
		super();
		this.context = context;
		this.app = app;
		this.btn_goFirstItem = btn_goFirstItem;
		this.listView = listView;
		this.screenWidth = screenWidth;
		layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount()
	{
		// Integer division pairs the goods: 11 goods give 5 rows covering indices 0 to 9, so an
		// odd last item gets no row.
		return goodsList.size()/2;
	}
	
	@Override
	public Object getItem(int position)
	{
		// A row stands for two goods, so there is no single item to return; callers use
		// getGoodsByPosition instead.
		return null;
	}
	
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	public  Goods getGoodsByPosition(int position,int flag){
		
		// Maps a row and a side to a flat index: row 3 with flag 0 gives index 6, any other flag
		// gives 7. A row past the end throws IndexOutOfBoundsException from ArrayList.get.
		return flag==0?goodsList.get(position*2):goodsList.get(position*2+1);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Log.e("position", position+"");
		// Each inflated row caches its child views in a ViewHolder kept in the view's tag, so
		// findViewById runs only when a new row is inflated and not when a view is recycled.
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_mobile_item_z, null);
			
			holder.goodsIv_left = (ImageView) convertView
					.findViewById(R.id.iv_jingxuan_grid_logo_left);
			holder.goodsIv_right = (ImageView) convertView
					.findViewById(R.id.iv_jingxuan_grid_logo_right);
			holder.goodsNameTv_left = (TextView) convertView
					.findViewById(R.id.tv_jingxuan_name_left);
			holder.goodsNameTv_right = (TextView) convertView
					.findViewById(R.id.tv_jingxuan_name_right);
			holder.goodsPriceTv_left = (TextView) convertView
					.findViewById(R.id.tv_jingxuan_price_left);
			holder.goodsPriceTv_right = (TextView) convertView
					.findViewById(R.id.tv_jingxuan_price_right);
			holder.goodsOldPriceTv_left = (TextView) convertView
					.findViewById(R.id.tv_jingxuan_old_price_left);
			holder.goodsOldPriceTv_right = (TextView) convertView
					.findViewById(R.id.tv_jingxuan_old_price_right);
			holder.goodsOldPriceFuhaoTv_left = (TextView) convertView
					.findViewById(R.id.tv_jingxuan_old_price_fuhao_left);
			holder.goodsOldPriceFuhaoTv_right = (TextView) convertView
					.findViewById(R.id.tv_jingxuan_old_price_fuhao_right);
			holder.goodsDiscountTv_left = (ImageView) convertView
					.findViewById(R.id.tv_jingxuan_discount_left);
			holder.goodsDiscountTv_right = (ImageView) convertView
					.findViewById(R.id.tv_jingxuan_discount_right);
			holder.goodsStatus_left = (TextView) convertView
					.findViewById(R.id.button_qugoumai_left);
			holder.goodsStatus_right = (TextView) convertView
					.findViewById(R.id.button_qugoumai_right);
			holder.isNew_left = (ImageView) convertView
					.findViewById(R.id.imageView_new_left);
			holder.isNew_right = (ImageView) convertView
					.findViewById(R.id.imageView_new_right);
			holder.left_container=(LinearLayout)convertView
					.findViewById(R.id.left_container);
			holder.right_container=(LinearLayout)convertView
					.findViewById(R.id.right_container);
			holder.goodsYouHuiTv_left = (TextView) convertView
					.findViewById(R.id.tv_jingxuan_shoujiyouhui_l);
			holder.goodsYouHuiTv_right = (TextView) convertView
					.findViewById(R.id.tv_jingxuan_shoujiyouhui_r);
			convertView.setTag(holder);
			
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both goods are read before the range check below, so the list must hold at least 2p+2
		// entries when row p is bound.
		final Goods leftGoods = MobilePriceAdapter.this.getGoodsByPosition(position, 0);
		final Goods rightGoods = MobilePriceAdapter.this.getGoodsByPosition(position, 1);
		
		// Only rows that have both goods are bound; any other row returns its view unchanged.
		if (position<goodsList.size()/2)
		{
			// New listeners are set on every bind, so a recycled row always opens the goods it
			// shows now and not the goods it showed before.
			holder.left_container.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,BuyActivity.class);
					// The stored uid string is appended directly to the goods' mobile URL. The
					// picture passed along falls back from img160 to img210 to img, whichever is
					// the first that is not empty.
					intent.putExtra("mobileUrl",leftGoods.getMobileurl()+SharedPreferencesUtils.getSharedPreferences("uid", context));
					if(leftGoods.getIspg() != null )
						intent.putExtra("Ispg", leftGoods.getIspg());
					if(leftGoods.getUrl() != null )
					intent.putExtra("url", leftGoods.getUrl());
					String temp = leftGoods.getImg160();
					if(TextUtils.isEmpty(temp)){
						temp = leftGoods.getImg210();
					}
					if(TextUtils.isEmpty(temp)){
						temp = leftGoods.getImg();
					}
					intent.putExtra("tab", "1");
					intent.putExtra("image",temp);
					intent.putExtra(Constants.PRICE_HINT_TAG, leftGoods.getIspg());
					context.startActivity(intent);
				}
				
			});
			holder.right_container.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,BuyActivity.class);
					intent.putExtra("mobileUrl",rightGoods.getMobileurl()+SharedPreferencesUtils.getSharedPreferences("uid", context));
					if(rightGoods.getIspg() != null )
						intent.putExtra("Ispg", rightGoods.getIspg());
					if(rightGoods.getUrl() != null )
					intent.putExtra("url", rightGoods.getUrl());
					String temp = rightGoods.getImg160();
					if(TextUtils.isEmpty(temp)){
						temp = rightGoods.getImg210();
					}
					if(TextUtils.isEmpty(temp)){
						temp = rightGoods.getImg();
					}
					intent.putExtra("tab", "1");
					intent.putExtra("image",temp);
					intent.putExtra(Constants.PRICE_HINT_TAG, rightGoods.getIspg());
					context.startActivity(intent);
				}
				
			});
			// Shows the back-to-top button while rows after row 10 are being bound, and hides it
			// when row 10 or an earlier row is bound. The adapter handles its clicks in onClick.
			if(btn_goFirstItem != null){
				if(position>10){
					btn_goFirstItem.setVisibility(View.VISIBLE);
					btn_goFirstItem.setOnClickListener(this);
				}else {
					btn_goFirstItem.setVisibility(View.GONE);
				}
			}
			
		
			holder.goodsNameTv_left.setText("[包邮]"+leftGoods.getTitle());
			holder.goodsNameTv_right.setText("[包邮]"+rightGoods.getTitle());
			
			String price_left = "￥"+leftGoods.getPrice();
			// AbsoluteSizeSpan(22) sizes only character 0 to 1, the currency sign, at 22 pixels;
			// the price digits keep the TextView's own size.
			SpannableString styledText = new SpannableString(price_left);
			styledText.setSpan(new AbsoluteSizeSpan(22),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.goodsPriceTv_left.setText(styledText);		
			String price_right = "￥"+rightGoods.getPrice();
			SpannableString styledText1 = new SpannableString(price_right);
			styledText1.setSpan(new AbsoluteSizeSpan(22),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.goodsPriceTv_right.setText(styledText1);
			
			// The old price must be numeric text, because Double.parseDouble throws
			// NumberFormatException on anything else and on null. The int cast cuts off the
			// fraction, so "128.9" shows as 128.
			String oldPriceleft = leftGoods.getOldprice().trim();
			double oldprice_l = Double.parseDouble(oldPriceleft);
			int op_l = (int) oldprice_l;
			holder.goodsOldPriceTv_left.setText(op_l+"");
			String oldPriceright = rightGoods.getOldprice().trim();
			double oldprice_r = Double.parseDouble(oldPriceright);
			int op_r = (int) oldprice_r;
			holder.goodsOldPriceTv_right.setText(op_r+"");
			// The flag is ORed into the existing paint flags, so a recycled view keeps its other
			// flags and setting it twice changes nothing.
			holder.goodsOldPriceTv_left.setPaintFlags(holder.goodsOldPriceTv_left.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.goodsOldPriceTv_right.setPaintFlags(holder.goodsOldPriceTv_right.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.goodsOldPriceFuhaoTv_left.setPaintFlags(holder.goodsOldPriceFuhaoTv_left.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.goodsOldPriceFuhaoTv_right.setPaintFlags(holder.goodsOldPriceFuhaoTv_right.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// Only the exact string "1" shows the new badge; null or any other value hides it.
			if ("1".equals(leftGoods.getIs_today()))
			{
				holder.isNew_left.setVisibility(View.VISIBLE);
				holder.isNew_left.setImageResource(R.drawable.xinpin);
			} else
			{
				holder.isNew_left.setVisibility(View.GONE);
			}
			if ("1".equals(rightGoods.getIs_today()))
			{
				holder.isNew_right.setVisibility(View.VISIBLE);
				holder.isNew_right.setImageResource(R.drawable.xinpin);
			} else
			{
				holder.isNew_right.setVisibility(View.GONE);
			}
			
			// 商品是否已经收藏
			String uid_left = SharedPreferencesUtils.getSharedPreferences("uid", context);
			// The filled icon needs both the favorite mark and a stored uid, so all icons show as
			// not favorite once no uid is stored.
			if (leftGoods.isFavorite() && !TextUtils.isEmpty(uid_left))
			{
				holder.goodsDiscountTv_left
						.setImageResource(R.drawable.favorite_yes);
			} else
			{
				holder.goodsDiscountTv_left
						.setImageResource(R.drawable.favorite_no);
			}
			String uid_right = SharedPreferencesUtils.getSharedPreferences("uid", context);
			if (rightGoods.isFavorite() && !TextUtils.isEmpty(uid_right))
			{
				holder.goodsDiscountTv_right
						.setImageResource(R.drawable.favorite_yes);
			} else
			{
				holder.goodsDiscountTv_right
						.setImageResource(R.drawable.favorite_no);
			}
						// One tap does nothing but show a toast if the goods is already marked.
						// Otherwise, with a stored uid, it adds the goods to the application's
						// favorites and sends the add request. It then sets the mark and redraws
						// the list so the icon turns filled. Without a uid it opens LoginActivity
						// and changes nothing.
						holder.goodsDiscountTv_left.setOnClickListener(new OnClickListener()
						{
			
							@Override
							public void onClick(View v)
							{
			
								if (leftGoods.isFavorite())
								{
									Toast.makeText(context,
											R.string.was_favorite,
											Toast.LENGTH_SHORT).show();
								} else
								{
									String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
									if (!TextUtils.isEmpty(uid))
									{
										app.addFavorite(leftGoods);
										DataUtils.doFavoriteGoods(
												Constants.FAVORITE_ADD, uid,
												leftGoods.getNumid(), handleForFavorite);
										Toast.makeText(context,
												R.string.add_favorite,
												Toast.LENGTH_SHORT).show();
										leftGoods.setFavorite(true);
										MobilePriceAdapter.this.notifyDataSetChanged();
									} else
									{
										Intent intent = new Intent(context,
												LoginActivity.class);
										context.startActivity(intent);
									}
								}
							}
						});
						holder.goodsDiscountTv_right.setOnClickListener(new OnClickListener()
						{
			
							@Override
							public void onClick(View v)
							{
			
								if (rightGoods.isFavorite())
								{
									Toast.makeText(context,
											R.string.was_favorite,
											Toast.LENGTH_SHORT).show();
								} else
								{
									String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
									if (!TextUtils.isEmpty(uid))
									{
										app.addFavorite(rightGoods);
										DataUtils.doFavoriteGoods(
												Constants.FAVORITE_ADD, uid,
												rightGoods.getNumid(), handleForFavorite);
										Toast.makeText(context,
												R.string.add_favorite,
												Toast.LENGTH_SHORT).show();
										rightGoods.setFavorite(true);
										MobilePriceAdapter.this.notifyDataSetChanged();
									} else
									{
										Intent intent = new Intent(context,
												LoginActivity.class);
										context.startActivity(intent);
									}
								}
							}
						});
			// The placeholder background is set before loading, so it stays visible until the
			// fetcher places the picture in a recycled view.
			holder.goodsIv_left.setBackgroundResource(R.drawable.proxy1);
			holder.goodsIv_right.setBackgroundResource(R.drawable.proxy1);
			
			// The display picture is taken from the first field that is not empty, in this order:
			// img319, img160, img210, img, image.
			String img_left = leftGoods.getImg319();
			if (TextUtils.isEmpty(img_left))
			{
				img_left = leftGoods.getImg160();
			}
			if (TextUtils.isEmpty(img_left))
			{
				img_left = leftGoods.getImg210();
			}
			
			if (TextUtils.isEmpty(img_left))
			{
				img_left = leftGoods.getImg();
			}
			if (TextUtils.isEmpty(img_left))
			{
				img_left = leftGoods.getImage();
			}
			
			imageFetcher.loadImage(img_left, holder.goodsIv_left,null);
			String img_right = rightGoods.getImg319();
			if (TextUtils.isEmpty(img_right))
			{
				img_right = rightGoods.getImg160();
			}
			if (TextUtils.isEmpty(img_right))
			{
				img_right = rightGoods.getImg210();
			}
			
			if (TextUtils.isEmpty(img_right))
			{
				img_right = rightGoods.getImg();
			}
			if (TextUtils.isEmpty(img_right))
			{
				img_right = rightGoods.getImage();
			}
			
			imageFetcher.loadImage(img_right, holder.goodsIv_right,null);
			
			//手机购买按钮文字
			if(leftGoods.getIstmall().equals("2")){
				holder.goodsStatus_left.setText("去天猫购买");
			}else{
				holder.goodsStatus_left.setText("去淘宝购买");
			}
			
			if(rightGoods.getIstmall().equals("2")){
				holder.goodsStatus_right.setText("去天猫购买");
			}else{
				holder.goodsStatus_right.setText("去淘宝购买");
			}
		}
		
		return convertView;
	}
	
	/**
	 * Binds one goods from a single-item layout. The position here indexes goodsList directly and
	 * not a row, and a position at or beyond the list size makes the view invisible while keeping
	 * its space.
	 */
	private void processView(final int position, View view)
	{
		if (position >= goodsList.size())
		{
			view.setVisibility(View.INVISIBLE);
		} else
		{
			view.setVisibility(View.VISIBLE);
			ImageView goodsIv = (ImageView) view
					.findViewById(R.id.iv_jingxuan_grid_logo);
			TextView goodsNameTv = (TextView) view
					.findViewById(R.id.tv_jingxuan_name);
			TextView goodsPriceTv = (TextView) view
					.findViewById(R.id.tv_jingxuan_price);
			TextView goodsOldPriceTv = (TextView) view
					.findViewById(R.id.tv_jingxuan_old_price);
			TextView goodsOldPriceFuhaoTv = (TextView) view
					.findViewById(R.id.tv_jingxuan_old_price_fuhao);
			// setFlags replaces all paint flags with strike-through alone, unlike the OR used in
			// getView.
			goodsOldPriceTv.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			goodsOldPriceFuhaoTv.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			TextView goodsBuyersTv = (TextView) view
					.findViewById(R.id.tv_jinxuan_buyers);
			ImageView goodsDiscountTv = (ImageView) view
					.findViewById(R.id.tv_jingxuan_discount);
			ImageView goodsPotIv = (ImageView) view
					.findViewById(R.id.iv_jinxuan_green_pot);
			TextView goodsPostTv = (TextView) view
					.findViewById(R.id.tv_jinxuan_post);
			ImageView green_pot = (ImageView) view
					.findViewById(R.id.iv_jinxuan_red_pot);
			// 返积分标签
			TextView jifen_back = (TextView) view
					.findViewById(R.id.tv_jinxuan_jifen_back);
			ImageView goodsStatuTv = (ImageView) view
					.findViewById(R.id.button_qugoumai);
			// 返积分标签
			ImageView fanjifen_flag = (ImageView) view
					.findViewById(R.id.fanjifen_flag);
			
			goodsIv.setBackgroundResource(R.drawable.proxy1);
			
			goodsBuyersTv.setText(goodsList.get((position))
					.getBuy1()
					+ "人购买"
					);
			// The position is kept in the tag, and the click handler reads the index back from
			// there, so the listener always uses the position from the latest bind.
			goodsDiscountTv.setTag(position);
			// 如果已经收藏过
			String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
			if (goodsList.get((position)).isFavorite()
					&& !TextUtils.isEmpty(uid))
			{
				goodsDiscountTv.setImageResource(R.drawable.favorite_yes);
			} else
			{
				goodsDiscountTv.setImageResource(R.drawable.favorite_no);
			}
			
			goodsDiscountTv.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					
					// Same flow as the two-column favorite taps, except that the goods is read
					// from the list again by the tagged index each time.
					int index = (Integer) v.getTag();
					if (goodsList.get(index).isFavorite())
					{
						Toast.makeText(context, R.string.was_favorite,
								Toast.LENGTH_SHORT).show();
					} else
					{
						String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
						Log.i(TAG,
								" user id  = " + uid + "  goods id = "
								+ goodsList.get(index)
										.getId());
						if (!TextUtils.isEmpty(uid))
						{
							app.addFavorite(goodsList.get(index));
							DataUtils.doFavoriteGoods(
									Constants.FAVORITE_ADD,
									uid,
									goodsList.get(index).getNumid(),
									handleForFavorite);
							Toast.makeText(context,
									R.string.add_favorite,
									Toast.LENGTH_SHORT).show();
							goodsList.get(index).setFavorite(true);
							MobilePriceAdapter.this.notifyDataSetChanged();
						} else
						{
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);
						}
					}
				}
			});
			// 0不包邮 1包邮,
			if ("0".equals(goodsList.get((position))
					.getIsfreight()))
			{
				goodsPotIv.setVisibility(View.INVISIBLE);
				goodsPostTv.setVisibility(View.INVISIBLE);
			} else if ("1".equals(goodsList.get((position))
					.getIsfreight()))
			{
				goodsPotIv.setVisibility(View.INVISIBLE);
				goodsPostTv.setVisibility(View.INVISIBLE);
			}
			// The flag is shown only for "1" and hidden only for "0"; other values keep the
			// earlier visibility.
			if ("0".equals(goodsList.get((position))
					.getIsfanli()))
			{
				fanjifen_flag.setVisibility(View.INVISIBLE);
			} else if ("1".equals(goodsList.get((position))
					.getIsfanli()))
			{
				fanjifen_flag.setVisibility(View.VISIBLE);
			}
			// "1" from getIs_today takes priority over the status. Otherwise status falls back to
			// goodstatus when it is empty, and "1" and "3" share one image. "2" and "4" each have
			// their own image, and any other value keeps the image already in the view.
			if ("1".equals(goodsList.get((position))
					.getIs_today()))
			{
				// 今日新品
				goodsStatuTv.setImageResource(R.drawable.isnew);
			} else
			{
				String tataus = goodsList.get((position))
						.getStatus();
				if (TextUtils.isEmpty(tataus))
				{
					tataus = goodsList.get((position))
							.getGoodstatus();
				}
				Log.e(TAG, "第一个状态-----------" + tataus);
				if ("1".equals(tataus))
				{
					// 商品已经结束
					goodsStatuTv.setImageResource(R.drawable.yijieshu_shouye);
				} else if ("2".equals(tataus))
				{
					goodsStatuTv.setImageResource(R.drawable.weikaishi_shouye);
				} else if ("3".equals(tataus))
				{
					goodsStatuTv.setImageResource(R.drawable.yijieshu_shouye);
				} else if ("4".equals(tataus))
				{
					goodsStatuTv.setImageResource(R.drawable.quqianggou_shouye);
				}
			}
			
			// Same fallback order as in getView, except that the image field is not tried after
			// img.
			String img = goodsList.get((position))
					.getImg319();
			if (TextUtils.isEmpty(img))
			{
				img = goodsList.get((position))
						.getImg160();
			}
			if (TextUtils.isEmpty(img))
			{
				img = goodsList.get((position))
						.getImg210();
			}
			
			if (TextUtils.isEmpty(img))
			{
				img = goodsList.get((position))
						.getImg();
			}
			
			imageFetcher.loadImage(img, goodsIv,null);
		}
	}
	
	/**
	 * Holds the child views of one two-column row so that a recycled row can be bound without
	 * searching its view tree again.
	 */
	class ViewHolder
	{
		public ImageView	goodsIv_left;
		public ImageView	goodsIv_right;
		public TextView		goodsNameTv_left;
		public TextView		goodsNameTv_right;
		public TextView		goodsPriceTv_left;
		public TextView		goodsPriceTv_right;
		public TextView		goodsOldPriceTv_left;
		public TextView		goodsOldPriceTv_right;
		public TextView		goodsPriceFuhaoTv_left;
		public TextView		goodsPriceFuhaoTv_right;
		public TextView		goodsOldPriceFuhaoTv_left;
		public TextView		goodsOldPriceFuhaoTv_right;
		public ImageView	goodsDiscountTv_left;
		public ImageView	goodsDiscountTv_right;
		public TextView		goodsStatus_left;
		public TextView		goodsStatus_right;
		public ImageView	isNew_left;
		public ImageView	isNew_right;
		public TextView		goodsYouHuiTv_left;
		public TextView		goodsYouHuiTv_right;
		public LinearLayout left_container;
		public LinearLayout right_container;
		
	}

	/**
	 * Registered on btn_goFirstItem by getView; the button's id takes the list to position 1 of
	 * the inner ListView, and any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gofirst:
		listView.getRefreshableView().setSelection(1);
		break;
		default:
			break;
		}
	}
}

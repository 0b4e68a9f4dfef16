/*
 * Drives a review form for ordered products: each list row shows one product with five rating
 * stars, a review text box and a grid of attached images. The per-row state sits outside the views
 * so that recycled rows can be redrawn. The star count and the review text live in two static maps
 * keyed by row position. The images live in imagelist, where each inner list starts with an "add"
 * placeholder. Entries are created in the constructor and in addSubList, and getView expects them
 * to exist for every position it binds. Tapping the "add" cell opens a popup; the gallery or
 * camera choice stores the row index in a static CODE_ field before starting an activity for
 * result, so the returning images can be matched to their row.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MyOrderAssessUploadsActivity;
import com.quanolin.android.qxmall.model.OrdersInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter is itself the click listener for the stars and popup entries, the text watcher for
 * every review box and their touch listener, so one instance handles the events of all rows.
 */
public class MyOrderAssessAdapter extends BaseAdapter implements View.OnClickListener,TextWatcher,View.OnTouchListener{
	
	private Activity act;
	public List<OrdersInfo> list;
	/**
	 * 当前点击项索引
	 */
	private int index = -1;
	/**
	 * Star count from 0 to 5 per row position; the field is static, so each new adapter replaces
	 * the map that any earlier instance used.
	 */
	public static HashMap<Integer, Integer> isSelected;
	/**
	 * Trimmed review text per row position, written by afterTextChanged and read back when a row
	 * is bound.
	 */
	public static HashMap<Integer,String> mData;
	/**
	 * Each of these three indexes stays at -1 until its launcher method runs, and nothing in this
	 * class resets it afterwards.
	 */
	public static int CODE_CAREMA = -1;//拍照上传当前项索引
	public static int CODE_CUT_IMG = -1;//拍照裁剪上传当前项索引
	public static int CODE_LOCAL = -1;//本地上传当前项索引
	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call; setAdapter reads it, so setAdapter only targets the right
	 * grid when called right after holder is set for that row.
	 */
	private ViewHolder holder;
	/**
	 * 弹框提示工具类
	 */
	public PopupWindowUtil pu;
	/**
	 * 弹框提示
	 */
	public PopupWindow pw_uploadpic;
	/**
	 * 打开本地相册
	 */
	private LinearLayout ll_gallery;
	/**
	 * 开启相机拍照
	 */
	private LinearLayout ll_camera;
	
	private View v_uploadpic;
	
	/**
	 * 调取相机后返回的URI路径
	 */
	public String mCameraFilePath;
	/**
	 * 上传的图片集合
	 */
	public List<List<String>> imagelist;
	
	/**
	 * The static maps are recreated before initDate fills them, and the popup is built last so
	 * ll_camera and ll_gallery exist before any row can open it.
	 */
	public MyOrderAssessAdapter(Activity act, List<OrdersInfo> list) {
		this.act = act;
		this.inflater = act.getLayoutInflater();
		this.pu=new PopupWindowUtil(act);
		this.list=list;
		isSelected=new HashMap<Integer,Integer>();  
		mData=new HashMap<Integer,String>(); 
		imagelist = new ArrayList<List<String>>();
		initDate();  
		PwUploadpic();//初始化上传图片提示弹框
	}
	// 初始化每项的评星、评价内容和图片列表
    private void initDate(){  
    	// Rows added later via addSubList get their entries there.
    	if(this.list!=null&&this.list.size()>0){
    		// For a list of two orders this yields ratings {0:0, 1:0}, texts {0:"", 1:""} and
    		// imagelist [["add"], ["add"]].
    		for(int i=0;i<this.list.size();i++) {  
  	          	getIsSelected().put(i, 0);//添加产品评星默认均为0
  	          	getData().put(i, "");
  	          	imagelist.add(i, new ArrayList<String>());
  		        // The "add" placeholder at index 0 is what onItemClick checks for and what
  		        // getLocalpic skips.
  		        imagelist.get(i).add(0, "add");
  	        } 
    	}
	}
 
    public static HashMap<Integer, Integer> getIsSelected() {  
        return isSelected;  
    }  
  
    public static void setIsSelected(HashMap<Integer, Integer> isSelected) {  
    	MyOrderAssessAdapter.isSelected = isSelected;  
    }
    
    public static HashMap<Integer,String> getData() {
        return mData;
    }
    
    public static void setData(HashMap<Integer,String> mData) {
    	MyOrderAssessAdapter.mData = mData;
    }
    
	/**
	 * Appends rows and gives each new position a rating of 0, empty text and an image list with
	 * only the "add" placeholder, as initDate does.
	 */
	public void addSubList(List<OrdersInfo> subList){
		// The bound is read again on every pass, but list only grows after the loop, so it runs
		// subList.size() times; with 3 rows and 2 new ones, i takes the values 3 and 4.
		// imagelist.add(i, …) needs imagelist to have exactly list.size() entries at this point.
		for (int i = list.size(); i < list.size() + subList.size(); i++) {
			getIsSelected().put(i, 0);
			getData().put(i, "");
			imagelist.add(i, new ArrayList<String>());
			imagelist.get(i).add(0, "add");
		}
		list.addAll(subList);
	}
	/**
	 * Only the product list is emptied. Ratings, texts and image lists remain, so a later
	 * addSubList overwrites map keys from 0 but inserts new image lists ahead of the old ones.
	 */
	public void clear(){
		if(list!=null&&list.size()>0){
			list.clear();
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row reuses its ViewHolder from the tag; only a new row pays for inflation and
		// findViewById.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.mdl_my_order_assessord_block, null);
			holder=new ViewHolder();
			holder.iv_spicture=(ImageView) convertView.findViewById(R.id.my_order_assessord_block_sproduct_pic_iv);
			holder.tv_sproduct_name=(TextView) convertView.findViewById(R.id.my_order_assessord_block_sproduct_name_tv);
			holder.tv_npay_amount=(TextView) convertView.findViewById(R.id.my_order_assessord_block_npay_amount_tv);
			holder.iv_description1=(ImageView) convertView.findViewById(R.id.my_order_assessord_block_description1_iv);
			holder.iv_description2=(ImageView) convertView.findViewById(R.id.my_order_assessord_block_description2_iv);
			holder.iv_description3=(ImageView) convertView.findViewById(R.id.my_order_assessord_block_description3_iv);
			holder.iv_description4=(ImageView) convertView.findViewById(R.id.my_order_assessord_block_description4_iv);
			holder.iv_description5=(ImageView) convertView.findViewById(R.id.my_order_assessord_block_description5_iv);
			holder.et_content=(EditText) convertView.findViewById(R.id.my_order_assessord_block_content_et);
			holder.gv_image=(GridView) convertView.findViewById(R.id.my_order_assessord_block_image_gv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The bitmap is decoded from the local save directory on every bind.
		holder.iv_spicture.setImageBitmap(BitmapFactory.decodeFile(GlobalParams.LOCAL_SAVE_PATH+list.get(position).getSproduct_pic()));
		holder.tv_sproduct_name.setText(list.get(position).getSproduct_name());
		holder.tv_npay_amount.setText("¥ "+list.get(position).getNpay_amount());
		// Star n uses the _o drawable when the rating is at least n; with a rating of 3, stars 1–3
		// get _o and stars 4–5 get _g.
		holder.iv_description1.setImageResource(getIsSelected().get(position)>=1?R.drawable.mdl_my_order_assessord_star_o:R.drawable.mdl_my_order_assessord_star_g);
		holder.iv_description2.setImageResource(getIsSelected().get(position)>=2?R.drawable.mdl_my_order_assessord_star_o:R.drawable.mdl_my_order_assessord_star_g);
		holder.iv_description3.setImageResource(getIsSelected().get(position)>=3?R.drawable.mdl_my_order_assessord_star_o:R.drawable.mdl_my_order_assessord_star_g);
		holder.iv_description4.setImageResource(getIsSelected().get(position)>=4?R.drawable.mdl_my_order_assessord_star_o:R.drawable.mdl_my_order_assessord_star_g);
		holder.iv_description5.setImageResource(getIsSelected().get(position)>=5?R.drawable.mdl_my_order_assessord_star_o:R.drawable.mdl_my_order_assessord_star_g);
		// Uses the holder assigned above, so it must stay after the holder lookup.
		setAdapter(position);
		//开启产品评星监听事件
		holder.iv_description1.setTag(Integer.valueOf(position));
		holder.iv_description1.setOnClickListener(this);
		holder.iv_description2.setTag(Integer.valueOf(position));
		holder.iv_description2.setOnClickListener(this);
		holder.iv_description3.setTag(Integer.valueOf(position));
		holder.iv_description3.setOnClickListener(this);
		holder.iv_description4.setTag(Integer.valueOf(position));
		holder.iv_description4.setOnClickListener(this);
		holder.iv_description5.setTag(Integer.valueOf(position));
		holder.iv_description5.setOnClickListener(this);
		// The watcher is taken off while a view recycled from another row gets this row's stored
		// text, so the restore is not written to the shared index; each EditText keeps one watcher.
		holder.et_content.removeTextChangedListener(this);
		// A new view has no tag and a recycled view carries the position it last showed, so text
		// is only rewritten when the row changes. Rebinding the same row leaves the text and
		// cursor as they were.
		if (!Integer.valueOf(position).equals(holder.et_content.getTag())) {
			holder.et_content.setText(getData().get(position));
		}
		holder.et_content.setTag(position);
		// The touch listener records which row's box is being edited, since the shared watcher
		// receives no view.
		holder.et_content.setOnTouchListener(this);
		holder.et_content.addTextChangedListener(this);
		// The grid's own position is read back through parent.getTag(), because the inner position
		// parameter hides the row position.
		holder.gv_image.setTag(position);
		holder.gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int gv_index = (Integer) parent.getTag();
				// Only the placeholder cell reacts. The row index goes onto both popup entries
				// before the popup is shown, so onClick can pass it on.
				if(imagelist.get(gv_index).get(position).equals("add")){
					ll_camera.setTag(gv_index);
					ll_gallery.setTag(gv_index);
					pu.OpenNewPopWindow(pw_uploadpic, view);
				}
			}
		});
		return convertView;
	}
	/**
	 * 设置图片上传gridview的adapter
	 * @param position
	 */
	public void setAdapter(int position){
		// The grid gets a fresh adapter over this row's live image list on every bind.
		holder.gv_image.setAdapter(new CommonImageGridViewAdapter(act, imagelist.get(position),5));
		ViewGroup.LayoutParams params = holder.gv_image.getLayoutParams();
		// The image count includes the placeholder, with three cells per row. For 4 entries,
		// (4-1)/3+1 = 2 rows, so on a 1080-pixel-wide screen the height is 2 × (360-10) = 700.
		params.height = ((imagelist.get(position).size()-1) / 3 + 1) * (ScreenUtils.getScreenWidth(act)/3-10) ;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.my_order_assess_pw_uploadpic_close_iv://关闭上传图片选择类型弹框
			pu.DismissPopWindow(pw_uploadpic);
			break;
		case R.id.my_order_assess_pw_uploadpic_gallery_ll:
			getLocalpic((Integer)((LinearLayout) v).getTag());
			break;
		case R.id.my_order_assess_pw_uploadpic_camera_ll:
			getCameraPic((Integer)((LinearLayout) v).getTag());
			break;
		case R.id.my_order_assessord_block_description1_iv:
			// The first star toggles: a rating of 1 becomes 0, and any other rating becomes 1.
			// Stars 2–5 always set their own value.
			if(getIsSelected().get((Integer)((ImageView) v).getTag())==1){
				getIsSelected().put((Integer)((ImageView) v).getTag(), 0);
			}else{
				getIsSelected().put((Integer)((ImageView) v).getTag(), 1);
			}
			// Redrawing the list is what recolours the stars, since getView derives them from the
			// map.
			notifyDataSetChanged();
			break;
		case R.id.my_order_assessord_block_description2_iv:
			getIsSelected().put((Integer)((ImageView) v).getTag(), 2);
			notifyDataSetChanged();
			break;
		case R.id.my_order_assessord_block_description3_iv:
			getIsSelected().put((Integer)((ImageView) v).getTag(), 3);
			notifyDataSetChanged();
			break;
		case R.id.my_order_assessord_block_description4_iv:
			getIsSelected().put((Integer)((ImageView) v).getTag(), 4);
			notifyDataSetChanged();
			break;
		case R.id.my_order_assessord_block_description5_iv:
			getIsSelected().put((Integer)((ImageView) v).getTag(), 5);
			notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
	@Override
	public void afterTextChanged(Editable s) {
		Log.v("tag", index+"");
        // The text is stored under the row of the last touch-up, not the row of the view that
        // changed; until the first touch, index is -1.
        mData.put(index, s.toString().trim());
	}
	/**
	 * 记录当前触摸的评价输入框所在项索引
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch to the EditText, so focus and cursor placement still
		// happen.
		if(event.getAction()==MotionEvent.ACTION_UP){
			 index = (Integer) v.getTag();
		  }
		return false;
	}
	/**
	 * 初始化上传图片选择类型
	 */
	private void PwUploadpic() {
		// The popup fills the parent and is focusable, so it takes key and touch events while
		// shown.
		v_uploadpic= inflater.inflate(R.layout.mdl_my_order_assess_pw_uploadpic, null);
		pw_uploadpic = new PopupWindow(v_uploadpic,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		pw_uploadpic.setFocusable(true);
		ImageView iv_close=(ImageView) v_uploadpic.findViewById(R.id.my_order_assess_pw_uploadpic_close_iv);
		ll_gallery=(LinearLayout) v_uploadpic.findViewById(R.id.my_order_assess_pw_uploadpic_gallery_ll);
		ll_camera=(LinearLayout) v_uploadpic.findViewById(R.id.my_order_assess_pw_uploadpic_camera_ll);
		iv_close.setOnClickListener(this);
		ll_gallery.setOnClickListener(this);
		ll_camera.setOnClickListener(this);
	}
	private class ViewHolder{
		ImageView iv_spicture;
		TextView tv_sproduct_name;
		TextView tv_npay_amount;
		ImageView iv_description1;
		ImageView iv_description2;
		ImageView iv_description3;
		ImageView iv_description4;
		ImageView iv_description5;
		EditText et_content;
		GridView gv_image;
	}
	/**
	 * 拍照
	 */
	private void getCameraPic(int position) {
            // A timestamped file under the local save path, kept in mCameraFilePath so the crop
            // step can write to the same file.
            mCameraFilePath = GlobalParams.LOCAL_SAVE_PATH+"/"
            		+ System.currentTimeMillis() + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,
                    null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(mCameraFilePath)));
            // The row index is stored before the activity starts, so it is in place when the
            // result comes back.
            CODE_CAREMA = position;
            act.startActivityForResult(intent, GlobalParams.REQUEST_CODE_CAREMA);
	}
	
	/**
     * 对图片进行裁剪
     * 
     * @param uri
     * @param code
     */
    public void startPhotoZoom(Uri uri,int code) {
        // Asks for a 1:1 crop written as JPEG over mCameraFilePath. The path must already be set
        // by getCameraPic, since new File(null) throws.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
		intent.putExtra("output", Uri.fromFile(new File(mCameraFilePath)));
		intent.putExtra("outputFormat", "JPEG");
		 CODE_CUT_IMG = code;
		act.startActivityForResult(intent, GlobalParams.REQUEST_CODE_CUT_IMG);
    }
	
	/**
	 * 本地相册
	 */
	private void getLocalpic(int position) {
		// This row's existing images, without the placeholder, are appended to the shared static
		// selection before the picker starts. The list is not cleared here.
		for (int i = 0; i < imagelist.get(position).size(); i++) {
			if(!imagelist.get(position).get(i).equals("add")){//跳过默认的添加图片项
				LoadImageAdapter.mSelectedImage.add(imagelist.get(position).get(i));
			}
		}
		Intent intent = new Intent(act, MyOrderAssessUploadsActivity.class);//跳转到照片选择界面
		// The limit of 5 is handed over both as an extra and through the static field on
		// LoadImageAdapter.
		intent.putExtra("size", 5);
		LoadImageAdapter.imagesize = 5;
		CODE_LOCAL = position;
		act.startActivityForResult(intent,GlobalParams.REQUEST_CODE_LOCAL);
	}
}

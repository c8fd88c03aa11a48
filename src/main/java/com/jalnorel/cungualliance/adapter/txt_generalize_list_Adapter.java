/*
 * Shows promotional posts, each with a title, copy text, a strip of thumbnails and a download
 * count. Every bind rebuilds the thumbnail strip and rebinds both buttons. The download button
 * fetches each image with Volley, writes it as a JPEG under external storage and registers it with
 * the media store. It also asks the server to count the download. When the server answers, the
 * item is updated in place and notifyDataSetChanged redraws the list.
 */
package com.jalnorel.cungualliance.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.WebSite;
import com.jalnorel.cungualliance.entity.TxtGeneralizeImgList;
import com.jalnorel.cungualliance.entity.TxtGeneralizeList;
import com.jalnorel.cungualliance.info.TxtDownLoadNumInfo;
import com.jalnorel.cungualliance.utils.BaseTools;
import com.jalnorel.cungualliance.utils.GetMap;
import com.jalnorel.cungualliance.utils.GsonRequest;
import com.jalnorel.cungualliance.utils.Img_headUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 推广图文 / 物料下载列表：每行显示标题、文案、图片和下载次数。
 * “复制文案”把文案放进剪贴板；“下载图片”把图片存进相册，并让服务器把下载次数加一。
 * 列表按引用保存，界面追加数据后调用 notifyDataSetChanged 即可。
 */
public class txt_generalize_list_Adapter extends BaseAdapter {

	private Context context;
	private ArrayList<TxtGeneralizeList> list;

	public txt_generalize_list_Adapter(Context context,
			ArrayList<TxtGeneralizeList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		Holder holder = null;
		final TxtGeneralizeList info = list.get(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.txt_generalize_listview_item, null);
			holder.text_title = (TextView) convertView
					.findViewById(R.id.txt_generalize_item_title);
			holder.text_content = (TextView) convertView
					.findViewById(R.id.txt_generalize_item_content);
			holder.imgs_ll = (LinearLayout) convertView
					.findViewById(R.id.txt_generalize_item_imgs);
			holder.text_num = (TextView) convertView
					.findViewById(R.id.txt_generalize_item_num);
			holder.text_copy = (TextView) convertView
					.findViewById(R.id.txt_generalize_item_copy);
			holder.text_download = (TextView) convertView
					.findViewById(R.id.txt_generalize_item_download);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.text_title.setText(info.getTitle());
		holder.text_content.setText(info.getContent());
		holder.text_num.setText("已下载" + info.getDownloadnum() + "次");

		// 复用的行先清掉上一条的图片
		holder.imgs_ll.removeAllViews();
		// A null image list leaves the strip empty.
		if (info.getPro_imgs() != null) {
			// Thumbnail size and gap are in dp, converted with the screen density. At density 3.0
			// the size is 270 px and the margin 15 px. The int cast drops any fraction of a pixel.
			int size = (int) (90 * context.getResources().getDisplayMetrics().density);
			int margin = (int) (5 * context.getResources().getDisplayMetrics().density);
			for (TxtGeneralizeImgList img : info.getPro_imgs()) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.rightMargin = margin;
				holder.imgs_ll.addView(imageView, lp);
				Img_headUtil.load_img_head(context, img.getImg(), imageView);
			}
		}

		// Both listeners capture this bind's info, so a reused row acts on the item it shows now.
		holder.text_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseTools.copy(info.getContent(), context);
			}
		});
		holder.text_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two start together. The count request is sent whether or not any image is
				// saved, and even when the post has no images.
				saveImages(info);
				addDownNum(info);
			}
		});
		return convertView;
	}

	/**
	 * 逐张下载图片，存到 村菇梦 目录并登记到相册
	 */
	private void saveImages(final TxtGeneralizeList info) {
		if (info.getPro_imgs() == null || info.getPro_imgs().size() == 0) {
			return;
		}
		// A new request queue is made on every tap. Requests run asynchronously, so files and
		// toasts appear as each image arrives, not in list order.
		RequestQueue queue = Volley.newRequestQueue(context);
		for (int i = 0; i < info.getPro_imgs().size(); i++) {
			// Names come from the post id and a 1-based index: id "12" with two images gives
			// 推广素材12_1 and 推广素材12_2. Tapping again writes the same names and replaces the earlier
			// files.
			final String name = "推广素材" + info.getId() + "_" + (i + 1);
			// A max width and height of 0 make Volley decode at full size. RGB_565 decodes without
			// alpha, at two bytes per pixel.
			ImageRequest request = new ImageRequest(info.getPro_imgs().get(i).getImg(),
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bitmap) {
							saveBitmap(bitmap, name);
						}
					}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(context, "图片下载失败", Toast.LENGTH_SHORT).show();
						}
					});
			queue.add(request);
		}
	}

	private void saveBitmap(Bitmap bitmap, String name) {
		// Files go to a folder under the external storage root, which mkdirs creates on first use.
		String SavePath = Environment.getExternalStorageDirectory().toString() + "/村菇梦";
		try {
			File path = new File(SavePath);
			if (!path.exists()) {
				path.mkdirs();
			}
			File file = new File(SavePath + "/" + name + ".jpg");
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), name, null);
			// 保存图片后发送广播通知更新数据库
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// The authority is the package name plus ".provider" and must match a FileProvider
			// declared in the manifest. Otherwise getUriForFile throws; the gallery insert above
			// has already happened, and the success toast is skipped.
			Uri uri = FileProvider.getUriForFile(context,
					context.getApplicationContext().getPackageName() + ".provider", file);
			intent.setData(uri);
			context.sendBroadcast(intent);
			Toast.makeText(context, "图片已保存至相册", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// Any failure while writing or registering is only printed; the user sees no message
			// for it.
			e.printStackTrace();
		}
	}

	/**
	 * 下载次数加一，服务器返回新的次数后刷新这一行
	 */
	private void addDownNum(final TxtGeneralizeList info) {
		RequestQueue queue = Volley.newRequestQueue(context);
		Map<String, String> map = GetMap.getMap(context);
		map.put("id", info.getId());
		GsonRequest<TxtDownLoadNumInfo> request = new GsonRequest<TxtDownLoadNumInfo>(
				Request.Method.POST, WebSite.TxtGeneralize_addDownNum,
				TxtDownLoadNumInfo.class,
				new Response.Listener<TxtDownLoadNumInfo>() {
					@Override
					public void onResponse(TxtDownLoadNumInfo response) {
						// The count changes only for result code 10000 with at least one returned
						// entry. The first entry's downloadnum replaces the item's value, and the
						// redraw shows "已下载N次" with the new N.
						if (response.getResult().getCode() == 10000
								&& response.getData() != null
								&& response.getData().getList() != null
								&& response.getData().getList().size() > 0) {
							info.setDownloadnum(response.getData().getList().get(0).getDownloadnum());
							notifyDataSetChanged();
						}
					}
				}, new Response.ErrorListener() {
					// Network errors are ignored, and the shown count stays as it was.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, map);
		queue.add(request);
	}

	class Holder {
		TextView text_title, text_content, text_num, text_copy, text_download;
		LinearLayout imgs_ll;
	}
}

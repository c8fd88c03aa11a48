/*
 * Wraps the app's server calls and image loading in one lazily created singleton. httpUtil posts a
 * form whose fields getRequestParams picks by the request flag. processResult then parses the JSON
 * reply with Gson into a type chosen by the same flag, and calls the OnResponseListener with
 * success when the result code is 10000, or with failure otherwise. getBitmap tries the memory
 * cache, then, on a five-thread pool, the file cache and finally an HTTP GET, and hands pool
 * results back through a Handler. getVedio is a blocking download of one video to a fixed path.
 */
package com.jalnorel.cungualliance.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalnorel.cungualliance.R;
import com.jalnorel.cungualliance.config.AppConfig;
import com.jalnorel.cungualliance.config.Constant;
import com.jalnorel.cungualliance.config.SPConfig;
import com.jalnorel.cungualliance.entity.ContentData;
import com.jalnorel.cungualliance.entity.ImproveInformation;
import com.jalnorel.cungualliance.entity.LoginData;
import com.jalnorel.cungualliance.entity.MyPushMessage;
import com.jalnorel.cungualliance.entity.PayParams;
import com.jalnorel.cungualliance.entity.RelationData;
import com.jalnorel.cungualliance.entity.RequestParam;
import com.jalnorel.cungualliance.entity.ShopQRInfo;
import com.jalnorel.cungualliance.entity.UpdataAppParams;
import com.jalnorel.cungualliance.entity.UploadFile;
import com.jalnorel.cungualliance.info.ADInfo;
import com.jalnorel.cungualliance.info.Account_Info;
import com.jalnorel.cungualliance.info.Account_cashInfo;
import com.jalnorel.cungualliance.info.AddOrderFTFInfo;
import com.jalnorel.cungualliance.info.BankInfo;
import com.jalnorel.cungualliance.info.BankListInfo;
import com.jalnorel.cungualliance.info.CashInfo;
import com.jalnorel.cungualliance.info.CashListInfo;
import com.jalnorel.cungualliance.info.ContentInfo;
import com.jalnorel.cungualliance.info.FileInfo;
import com.jalnorel.cungualliance.info.IncomeInfo;
import com.jalnorel.cungualliance.info.Level_free;
import com.jalnorel.cungualliance.info.LgMsgInfo;
import com.jalnorel.cungualliance.info.LgMsgInfo2;
import com.jalnorel.cungualliance.info.LoginInfo;
import com.jalnorel.cungualliance.info.LowerMerchantInfo;
import com.jalnorel.cungualliance.info.OrderFtfInfo;
import com.jalnorel.cungualliance.info.OrderListInfo;
import com.jalnorel.cungualliance.info.Order_baseInfo;
import com.jalnorel.cungualliance.info.PayInfo;
import com.jalnorel.cungualliance.info.PushMessageInfo;
import com.jalnorel.cungualliance.info.RateInfo;
import com.jalnorel.cungualliance.info.RcodeInfo;
import com.jalnorel.cungualliance.info.RegisterInfo;
import com.jalnorel.cungualliance.info.RelationInfo;
import com.jalnorel.cungualliance.info.ResultInfo;
import com.jalnorel.cungualliance.info.UpdataAppInfo;
import com.jalnorel.cungualliance.info.UpgradeInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton whose Handler and thread pool are shared by every caller, so image results from all
 * screens pass through the same callback.
 */
public class Connect {
	/**
	 * Built with the no-Looper constructor, so it is bound to the Looper of the thread that first
	 * calls getInstance. Image results posted from pool threads are delivered on that thread.
	 */
	private Handler handler;
	private Handler.Callback callback;
	/**
	 * Values for Message.what. FAIL messages carry a String under "message", SUCESS messages a
	 * Bitmap; the callback casts by this value.
	 */
	private final int FAIL = 0;
	private final int SUCESS = 1;
	/**
	 * Holds the single instance; it is set once by getInstance and never replaced.
	 */
	private static Connect instance = null;
	/**
	 * A fixed pool of five threads, so at most five cache-or-network image loads run at once and
	 * further getBitmap calls wait in its queue.
	 */
	private ExecutorService executorService;

	/**
	 * Only getInstance calls this, so there is one Handler and one pool per process.
	 */
	private Connect() {
		callback = new Handler.Callback() {

			@SuppressWarnings("unchecked")
			@Override
			public boolean handleMessage(Message msg) {
				// Each message's obj is a map built by getBitmap or netwolkGetBitmap: "object" is
				// the listener to answer and "message" is the payload.
				HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
				OnResponseListener listener = (OnResponseListener) hashMap
						.get("object");
				// Runs on the Handler's Looper thread, so listeners can touch views even though
				// the image was loaded on a pool thread.
				switch (msg.what) {
				case FAIL:
					listener.onFailure((String) hashMap.get("message"));
					break;
				case SUCESS:
					listener.onSuccess((Bitmap) hashMap.get("message"));
					break;
				default:
					break;
				}
				// Returning false lets the Handler also run its own handleMessage, which a plain
				// Handler leaves empty.
				return false;
			}
		};
		// Creating a Handler on a thread without a Looper throws, so the first getInstance call
		// must come from a Looper thread such as the main thread.
		handler = new Handler(callback);
		executorService = Executors.newFixedThreadPool(5);
	}

	/**
	 * Lazily creates the instance under a lock on the class. The outer null check skips the lock
	 * once the instance exists, and the inner check stops a second thread that was waiting on the
	 * lock from building another one.
	 */
	public static Connect getInstance() {
		if (instance == null) {
			synchronized (Connect.class) {
				if (instance == null) {
					synchronized (Connect.class) {
						instance = new Connect();
					}
				}
			}
		}
		return instance;
	}

	/**
	 * Callback for both request paths. The object given to onSuccess depends on the call: a Bitmap
	 * from getBitmap, or from httpUtil whatever processResult picks for the flag (a message
	 * String, a data object, a list or a single field).
	 */
	public interface OnResponseListener {
		void onSuccess(Object object);

		void onFailure(String msg);
	}

	/**
	 * A new AsyncHttpClient is made for each call, so the timeout set here affects only this
	 * request. The flag in param drives both building the form and parsing the reply.
	 */
	public void httpUtil(final RequestParam param,
			final OnResponseListener listener) {
		AsyncHttpClient client = new AsyncHttpClient();
		// loopj takes a value under 1000 ms as its default of 10 seconds.
		client.setTimeout(100);
		final Context context = param.getContext();
		// When no network is reported, no request is sent and the listener fails at once on the
		// caller's thread, with the same string as a failed request.
		if (NetWorkUtil.isNetworkConnected(context)) {
			client.post(param.getContext(), param.getUrl(),
					getRequestParams(param), new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String result) {
							// The raw body goes straight to processResult. A flag with no case
							// there leaves the listener uncalled.
							processResult(param.getFlag(), listener, result);

						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							// The Throwable and response text are dropped, so a timeout, an HTTP
							// error or an unreachable host all give the user the same resource
							// string.
							listener.onFailure(context.getResources().getString(
									R.string.connet_host_fail));
						}
					});
		} else {
			listener.onFailure(context.getResources().getString(
					R.string.connet_host_fail));
		}
	}

	/**
	 * 获取图片
	 * 
	 * @param url
	 */
	public void getBitmap(final String url, final Context context,
			final OnResponseListener listener) {
		// A memory-cache hit is answered synchronously on the caller's thread. Every other outcome
		// arrives later through the Handler.
		Bitmap bitmap = MemoryCache.getInstance().getBitmapFromCache(url);
		log.i("MemoryCache:" + bitmap);
		if (bitmap == null) {
			// The file read and any download run off the calling thread. The network path answers
			// through netwolkGetBitmap's own message, not through the message built here.
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					Message message = new Message();
					HashMap<String, Object> hashMap = new HashMap<String, Object>();
					hashMap.put("object", listener);
					// A file-cache hit is posted to the Handler as a SUCESS message.
					Bitmap bitmap = FileCache.getInstance().getImage(url);
					log.i("FileCachec:" + bitmap);
					if (bitmap == null) {
						if (NetWorkUtil.isNetworkConnected(context)) {
							netwolkGetBitmap(url, context, listener);
						} else {
							// With no file copy and no network, the failure text comes from the
							// context's resources, while netwolkGetBitmap uses a fixed literal.
							message.what = FAIL;
							hashMap.put("message", context.getResources()
									.getString(R.string.connet_host_fail));
							message.obj = hashMap;
							handler.sendMessage(message);
						}
					} else {
						message.what = SUCESS;
						hashMap.put("message", bitmap);
						message.obj = hashMap;
						handler.sendMessage(message);
					}
				}
			});
		} else {
			listener.onSuccess(bitmap);
		}
	}

	/**
	 * Runs on a pool thread. It downloads the whole image into memory, decodes it at a reduced
	 * size, stores the result in both caches under the URL, and posts exactly one SUCESS or FAIL
	 * message whichever branch is taken.
	 */
	private void netwolkGetBitmap(String url, Context context,
			OnResponseListener listener) {
		Message message = new Message();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("object", listener);
		try {
			URL url_t = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url_t.openConnection();
			conn.setRequestMethod("GET");
			// Only the connect step is bounded, at 6000 ms; reading the body has no timeout of its
			// own here.
			conn.setConnectTimeout(6000);
			// Only a 200 response is decoded.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();

				// The bytes are buffered because they are decoded twice: once for the size and
				// once for the pixels.
				byte[] data = getByte(in);
				// 获取宽高
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass fills options.outWidth and outHeight without allocating pixels;
				// decodeByteArray returns null in this mode.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, options);
				// The sample size is taken from the measured bounds and a 480 by 800 target. The
				// second decode then produces an image scaled down by that factor.
				options.inSampleSize = PictureUtil.calculateInSampleSize(
						options, 480, 800);
				// Must be reset, or the second decode would again return only bounds and
				// finalBitmap would be null.
				options.inJustDecodeBounds = false;
				Bitmap finalBitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length, options);
				// decodeByteArray returns null when the bytes are not an image it can decode, for
				// example an HTML error page returned with status 200.
				if (finalBitmap != null) {
					// Both caches are keyed by the full URL string, so the same image under a
					// different URL is fetched again.
					MemoryCache.getInstance().addBitmapToCache(url, finalBitmap);
					FileCache.getInstance().saveBmpToSd(finalBitmap, url);
					log.i("获取图片成功");
					hashMap.put("message", finalBitmap);
					message.what = SUCESS;
					message.obj = hashMap;
					handler.sendMessage(message);
				} else {
					hashMap.put("message", "下载图片失败");
					message.what = FAIL;
					message.obj = hashMap;
					handler.sendMessage(message);

				}
			} else {
				// Any other status, a 404 or a redirect, is a failed load too.
				hashMap.put("message", "下载图片失败");
				message.what = FAIL;
				message.obj = hashMap;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Any exception (a malformed URL, connect timeout or I/O error) becomes a FAIL
			// message, so the listener is still answered.
			hashMap.put("message", "下载图片失败");
			message.what = FAIL;
			message.obj = hashMap;
			handler.sendMessage(message);
			e.printStackTrace();
		}
	}

	/**
	 * Copies the stream into memory in chunks of up to 1024 bytes until read returns -1. A
	 * 2500-byte body is typically read as 1024, 1024 and 452. Both streams are closed on the
	 * normal path.
	 */
	private byte[] getByte(InputStream in) throws Exception {
		byte[] data;
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		// Closing a ByteArrayOutputStream has no effect, so toByteArray after it still returns the
		// collected bytes.
		bos.close();
		in.close();
		data = bos.toByteArray();
		return data;
	}

	/**
	 * 下载视频
	 * 
	 * @param result
	 */
	public String getVedio(String result) {
		// Stays null unless the whole body is copied, so null means the download failed.
		String backString = null;
		OutputStream out = null;
		InputStream in = null;
		// Every call writes to the same file name, so a new download replaces the previous video.
		String filename = "video.mp4";
		File fileroot = new File(Constant.VEDIO_PATH);
		if (!fileroot.exists()) {
			fileroot.mkdirs();
		}
		File file = new File(fileroot, "video.mp4");
		// Built by string concatenation while the File joins with a separator, so the returned
		// path names the written file only when VEDIO_PATH ends with a separator.
		filename = Constant.VEDIO_PATH + "video.mp4";
		try {
			// Opening the output truncates any earlier video before the connection is even tried,
			// so a failed call also leaves the old file empty or partial.
			out = new FileOutputStream(file);
			URL url = null;
			HttpURLConnection conn = null;
			url = new URL(result);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			// Runs on the caller's thread. On Android's main thread network access throws, and the
			// catch below turns that into a null result.
			conn.connect();
			in = conn.getInputStream();
			byte[] bs2 = new byte[4 * 1024];
			int count = 0;
			// Copies in 4 KB chunks until the server closes the stream. The response code is not
			// checked, so an error body that can be read is saved as the video.
			while ((count = in.read(bs2)) != -1) {
				out.write(bs2, 0, count);
			}
			backString = filename;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns the path on success or null on any exception; the caller must check for null.
		return backString;
	}

	/**
	 * Builds the POST form for the request flag. Every request starts with "os". Most flags then
	 * add the stored login token through the two-argument overload, and some add fields read from
	 * param.getParams(), whose runtime type must match the cast for that flag.
	 */
	private RequestParams getRequestParams(RequestParam param) {
		RequestParams requestParams = new RequestParams();
		// Sent for every flag, including those that match no case, which send only this field.
		requestParams.put("os", "Android");
		RegisterInfo info;
		// Each cast below throws ClassCastException when getParams holds a different type for that
		// flag.
		switch (param.getFlag()) {
		case Constant.SEND_SMS:
			// SEND_SMS, REGISTER, LOGIN, RESET_PASSWORD, RESET_PASSWORD_MESSAGE and ADD_CARD_CODE
			// send no token, since they run before or outside a stored login.
			String mobile = (String) param.getParams();
			requestParams.put("mobile", mobile);
			requestParams.put("is_app", "1");
			break;
		case Constant.REGISTER:
			info = (RegisterInfo) param.getParams();
			requestParams.put("mobile", info.getMobile());
			requestParams.put("password", info.getPassword());
			requestParams.put("code", info.getCode());
			requestParams.put("invite_mobile", info.getInvite_mobile());
			requestParams.put("realname", info.getRealname());
			break;
		case Constant.LOGIN:
			info = (RegisterInfo) param.getParams();
			requestParams.put("mobile", info.getMobile());
			requestParams.put("password", info.getPassword());
			requestParams.put("machine_code", info.getMachine_code());
			// RequestParams keeps one value per key here, so this replaces the "Android" value put
			// above with the one in RegisterInfo.
			requestParams.put("os", info.getOs());
			break;
		case Constant.GET_USER_INFO://账户信息
			getRequestParams(param.getContext(), requestParams);
			break;
		case 4://会员关系
			getRequestParams(param.getContext(), requestParams);
			break;
		case Constant.RATE_QUERY:
			getRequestParams(param.getContext(), requestParams);
			// Only the token is sent for this flag; the cast still requires getParams to hold a
			// RegisterInfo or null.
			RegisterInfo info2 = (RegisterInfo) param.getParams();

			break;
		case Constant.USER_UPGRADE:
			getRequestParams(param.getContext(), requestParams);
			RegisterInfo info3 = (RegisterInfo) param.getParams();
			break;
		case Constant.ORDER_QUERY:
			getRequestParams(param.getContext(), requestParams);
			Order_baseInfo info5 = (Order_baseInfo) param.getParams();
			requestParams.put("status", info5.getStatus());
			requestParams.put("p", info5.getP());
			break;
		case Constant.ORDER_DETAIL_INFO_QUERY:
			getRequestParams(param.getContext(), requestParams);
			Order_baseInfo info6 = (Order_baseInfo) param.getParams();
			requestParams.put("sn", info6.getSn());
			break;
		case Constant.CREATE_TO_PAY_ORDER:
			getRequestParams(param.getContext(), requestParams);
			Order_baseInfo info7 = (Order_baseInfo) param.getParams();
			requestParams.put("money", info7.getMoney());
			requestParams.put("message", info7.getMessage());
			requestParams.put("chk", info7.getChk());
			requestParams.put("verify", info7.getVerify());
			break;
		case Constant.TO_PAY_ORDER_QUERY:
			getRequestParams(param.getContext(), requestParams);
			Order_baseInfo info8 = (Order_baseInfo) param.getParams();
			requestParams.put("status", info8.getStatus());
			requestParams.put("p", info8.getP());
			break;
		case Constant.TO_PAY_ORDER_DETAIL_QUERY:
			getRequestParams(param.getContext(), requestParams);
			Order_baseInfo info9 = (Order_baseInfo) param.getParams();
			requestParams.put("sn", info9.getSn());
			break;
		case 15:
			getRequestParams(param.getContext(), requestParams);
			IncomeInfo info10 = (IncomeInfo) param.getParams();
			requestParams.put("type", info10.getType());
			break;
		case Constant.CASH_OUT_BALANCE:
			getRequestParams(param.getContext(), requestParams);
			Account_cashInfo info11 = (Account_cashInfo) param.getParams();
			requestParams.put("ptid", info11.getPtid());
			requestParams.put("ctid", info11.getCtid());
			requestParams.put("status", info11.getStatus());
			break;
		case Constant.CASHOUT:
			getRequestParams(param.getContext(), requestParams);
			Account_cashInfo info12 = (Account_cashInfo) param.getParams();
			requestParams.put("ptid", info12.getPtid());
			requestParams.put("ctid", info12.getCtid());
			requestParams.put("money", info12.getMoney());
			break;
		case 18:
			getRequestParams(param.getContext(), requestParams);
			PayParams payParams = (PayParams) param.getParams();
			requestParams.put("mobile", payParams.getMobile());
			requestParams.put("order_sn", payParams.getOrder_sn());
			// Concatenation with an empty string turns the order type into its text form before it
			// is sent.
			requestParams.put("order_type", payParams.getOrder_type() + "");
			break;
		case Constant.REMOTE_PAYMENT:
			getRequestParams(param.getContext(), requestParams);
			PayParams payParams2 = (PayParams) param.getParams();
			requestParams.put("mobile", payParams2.getMobile());
			requestParams.put("order_sn", payParams2.getOrder_sn());
			requestParams.put("order_type", payParams2.getOrder_type() + "");
			requestParams.put("credit_no", payParams2.getCredit_no());
			requestParams.put("credit_time", payParams2.getCredit_year());
			requestParams.put("credit_cvv", payParams2.getCredit_cvv());
			requestParams.put("card_no", payParams2.getCard_no());
			requestParams.put("name", payParams2.getCard_name());
			break;
		case Constant.GET_PAYMETOD:
		case Constant.GET_WITHDRAWAL_METHOD:
			getRequestParams(param.getContext(), requestParams);
			break;
		case Constant.UPDATA_APP:
			getRequestParams(param.getContext(), requestParams);
			UpdataAppParams updataAppParams = (UpdataAppParams) param
					.getParams();
			requestParams.put("version_code",
					updataAppParams.getVersion_code());
			// Replaces the "os" value put at the start with AppConfig.OS.
			requestParams.put("os", AppConfig.OS);
			break;
		case Constant.UPLOAD_FILE:// 上传文件
			getRequestParams(param.getContext(), requestParams);
			UploadFile uploadFile = (UploadFile) param.getParams();
			requestParams.put("type",uploadFile.getType()+"");
			// The multipart file part is added only if the file can be opened.
			try {
				requestParams.put("file", uploadFile.getFile());
			} catch (FileNotFoundException e) {
				// When the file is missing, the error is only logged and the request is still
				// sent, with the token and type but no file part.
				log.e("上传的文件没有找到");
				e.printStackTrace();
			}
			break;
		case Constant.LOWER_MERCHANT:
			getRequestParams(param.getContext(), requestParams);
			break;
		case Constant.LOWER_MERCHANT_ACCOUNT:
			getRequestParams(param.getContext(), requestParams);
			RegisterInfo registerInfo=(RegisterInfo) param.getParams();
			// Sends the page value for the lower-merchant account list.
			requestParams.put("p", registerInfo.getP());
			break;
		case Constant.RESET_PASSWORD:
			RegisterInfo info1 = (RegisterInfo) param.getParams();
			requestParams.put("mobile", info1.getMobile());
			requestParams.put("code", info1.getCode());
			requestParams.put("password", info1.getPassword());
			break;
		case Constant.IMPROVE_INFORMATION://完善信息
			getRequestParams(param.getContext(), requestParams);
			ImproveInformation improveInformation=(ImproveInformation) param.getParams();
			requestParams.put("name", improveInformation.getName());
			requestParams.put("card_no", improveInformation.getCard_no());
			requestParams.put("bank", improveInformation.getBank());
			requestParams.put("bank_name", improveInformation.getBank_name());
			requestParams.put("bank_no", improveInformation.getBank_no());
			requestParams.put("bank_address", improveInformation.getBank_address());
			requestParams.put("card_front", improveInformation.getCard_front());
			requestParams.put("card_back", improveInformation.getCard__back());
			requestParams.put("card_hand", improveInformation.getCard_hand());
			requestParams.put("bank_hand", improveInformation.getBank_hand());
			requestParams.put("arrival_front", improveInformation.getArrival_front());
			requestParams.put("video", improveInformation.getVideo());
			break;
		case Constant.GET_SHOP_INFORMATION:
			getRequestParams(param.getContext(), requestParams);
			break;
		case Constant.PURCHASE_GOODS:
			getRequestParams(param.getContext(), requestParams);
			break;
		case Constant.LEVEL_FREE:
			getRequestParams(param.getContext(), requestParams);
			break;
		case Constant.PUSH_MESSAGE:
			getRequestParams(param.getContext(), requestParams);
			break;
		case Constant.GET_CONTENT:
			getRequestParams(param.getContext(), requestParams);
			requestParams.put("skey", ((ContentData)param.getParams()).getSkey());
			break;
		case Constant.GET_CASH:
			getRequestParams(param.getContext(), requestParams);
			Account_cashInfo accountCash= (Account_cashInfo)param.getParams();
			requestParams.put("ctid", accountCash.getCtid());
			requestParams.put("money", accountCash.getMoney());
			break;
		case Constant.GET_COMM:
			getRequestParams(param.getContext(), requestParams);
			Account_cashInfo withdraw= (Account_cashInfo)param.getParams();
			requestParams.put("ctid", withdraw.getCtid());
			requestParams.put("money", withdraw.getMoney());
			break;
		case Constant.GET_AD:
			getRequestParams(param.getContext(), requestParams);
			// A fixed "class" value of "1" is sent with every ad request.
			requestParams.put("class", "1");
			break;
		case Constant.GET_BANK:
			getRequestParams(param.getContext(), requestParams);
			break;
		case Constant.RESET_PASSWORD_MESSAGE:
			String phone = (String) param.getParams();
			requestParams.put("mobile", phone);
			requestParams.put("is_app", "1");
			break;
		case Constant.YL_TN:
			getRequestParams(param.getContext(), requestParams);
			requestParams.put("order_sn", ((PayParams)param.getParams()).getOrder_sn());
			break;
		case Constant.MESSAGE_CONTENT:
			getRequestParams(param.getContext(), requestParams);
			requestParams.put("id", (String)param.getParams());
			break;
		case Constant.Account_Captcha:
			getRequestParams(param.getContext(), requestParams);
			String telphone=(String) param.getParams();
			requestParams.put("b_mobile", telphone);
			break;
		case Constant.Apply_Shop_QR:
			getRequestParams(param.getContext(), requestParams);
			break;
		case Constant.ADD_CARD_CODE:
			String dtel = (String) param.getParams();
			requestParams.put("mobile", dtel);
			requestParams.put("is_app", "1");
			// The type comes from RequestParam itself, not from its params object.
			requestParams.put("type", param.getType());
			break;
		case Constant.GET_BANK_NEW:
			getRequestParams(param.getContext(), requestParams);
			break;
		// Unknown flags fall through with only "os", so such a request goes out with no token.
		default:
			break;
		}
		// Logs the request URL on both loggers before the form is returned.
		log.e("url=" + param.getUrl());
		Log.e("url=", param.getUrl());
		return requestParams;
	}

	/**
	 * Parses the reply by flag and answers the listener once. Code 10000 in the nested result
	 * object means success; any other code passes the server's message to onFailure. What
	 * onSuccess receives differs by case, so callers must cast to match the flag they sent.
	 */
	@SuppressWarnings("serial")
	private void processResult(final int flag, OnResponseListener listener,
			String result) {
		// A new Gson per reply. Each TypeToken below names the wrapper class to parse the body
		// into.
		Gson gson = new Gson();
		Type type;
		switch (flag) {
		case Constant.SEND_SMS:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			RcodeInfo info = gson.fromJson(result, type);
			// For this flag and the other RcodeInfo cases, the listener receives the server's
			// message text rather than a data object.
			if (info.getResult().getCode() == 10000) {
				listener.onSuccess(info.getResult().getMsg());
			} else {
				listener.onFailure(info.getResult().getMsg());
			}
			break;
		case Constant.LOGIN:
			type = new TypeToken<LoginInfo>() {
			}.getType();
			LoginInfo info_login = gson.fromJson(result, type);
			ResultInfo resultInfo = info_login.getResult();
			// On success the listener gets the login data object; storing the token it carries is
			// left to the caller.
			if (resultInfo.getCode() == 10000) {
				log.i("login_success");
				listener.onSuccess(info_login.getData());
			} else {
				log.i("login_failure:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.REGISTER:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			RcodeInfo info_register = gson.fromJson(result, type);
			resultInfo = info_register.getResult();
			if (resultInfo.getCode() == 10000) {
				// REGISTER and ADD_GOODS answer success with a fixed string and ignore the
				// server's message.
				listener.onSuccess("注册成功");
			} else {
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.GET_USER_INFO:
			type = new TypeToken<Account_Info>() {
			}.getType();
			Account_Info info_ui = gson.fromJson(result, type);
			resultInfo = info_ui.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("Account_Info:" + info_ui.getData());
				listener.onSuccess(info_ui.getData());
			} else {
				log.e("Account_Info:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case 4:
			type = new TypeToken<RelationInfo>() {
			}.getType();
			RelationInfo info_ri = gson.fromJson(result, type);
			resultInfo = info_ri.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + info_ri.getData());
				listener.onSuccess(info_ri.getData());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.RATE_QUERY:
			type = new TypeToken<RateInfo>() {
			}.getType();
			RateInfo rateInfo = gson.fromJson(result, type);
			resultInfo = rateInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + rateInfo.getData());
				listener.onSuccess(rateInfo.getData());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.USER_UPGRADE:
			type = new TypeToken<UpgradeInfo>() {
			}.getType();
			UpgradeInfo upgradeInfo = gson.fromJson(result, type);
			resultInfo = upgradeInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + upgradeInfo.getData().getSn());
				// Only the "sn" field of the upgrade data is passed on, not the whole data object.
				listener.onSuccess(upgradeInfo.getData().getSn());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.ADD_GOODS:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			RcodeInfo info2 = gson.fromJson(result, type);
			if (info2.getResult().getCode() == 10000) {
				listener.onSuccess("添加成功");
			} else {
				listener.onFailure(info2.getResult().getMsg());
			}
			break;
		case Constant.CREATE_TO_PAY_ORDER:
			type = new TypeToken<AddOrderFTFInfo>() {
			}.getType();
			AddOrderFTFInfo addOrderFTFInfo = gson.fromJson(result, type);
			resultInfo = addOrderFTFInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + addOrderFTFInfo.getData());
				listener.onSuccess(addOrderFTFInfo.getData());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.TO_PAY_ORDER_QUERY:
			type = new TypeToken<OrderListInfo>() {
			}.getType();
			OrderListInfo orderListInfo = gson.fromJson(result, type);
			resultInfo = orderListInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				// List replies pass the inner list from data rather than the wrapper, so the
				// listener sees a list directly.
				listener.onSuccess(orderListInfo.getData().getList());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.TO_PAY_ORDER_DETAIL_QUERY:
			type = new TypeToken<OrderFtfInfo>() {
			}.getType();
			OrderFtfInfo orderFtfInfo = gson.fromJson(result, type);
			resultInfo = orderFtfInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + orderFtfInfo.getData());
				listener.onSuccess(orderFtfInfo.getData());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.CASH_OUT_BALANCE:
			type = new TypeToken<CashListInfo>() {
			}.getType();
			CashListInfo cashListInfo = gson.fromJson(result, type);
			resultInfo = cashListInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + cashListInfo.getData());
				listener.onSuccess(cashListInfo.getData());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.CASHOUT:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			RcodeInfo info3 = gson.fromJson(result, type);
			if (info3.getResult().getCode() == 10000) {
				listener.onSuccess(info3.getResult().getMsg());
			} else {
				listener.onFailure(info3.getResult().getMsg());
			}
			break;
		case 18:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			RcodeInfo info4 = gson.fromJson(result, type);
			if (info4.getResult().getCode() == 10000) {
				listener.onSuccess(info4.getResult().getMsg());
			} else {
				listener.onFailure(info4.getResult().getMsg());
			}
			break;
		case Constant.REMOTE_PAYMENT:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			RcodeInfo info5 = gson.fromJson(result, type);
			if (info5.getResult().getCode() == 10000) {
				listener.onSuccess(info5.getResult().getMsg());
			} else {
				listener.onFailure(info5.getResult().getMsg());
			}
			break;
		case Constant.GET_PAYMETOD:
			type = new TypeToken<PayInfo>() {
			}.getType();
			PayInfo payInfo = gson.fromJson(result, type);
			resultInfo = payInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + payInfo.getData());
				listener.onSuccess(payInfo.getData());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.GET_WITHDRAWAL_METHOD:
			type = new TypeToken<CashInfo>() {
			}.getType();
			CashInfo cashInfo = gson.fromJson(result, type);
			resultInfo = cashInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + cashInfo.getData());
				listener.onSuccess(cashInfo.getData());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		/* 获取更新信息 */
		case Constant.UPDATA_APP:
			type = new TypeToken<UpdataAppInfo>() {
			}.getType();
			UpdataAppInfo updataAppInfo = gson.fromJson(result, type);
			resultInfo = updataAppInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + updataAppInfo.getData());
				listener.onSuccess(updataAppInfo.getData());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.UPLOAD_FILE:// 上传文件
			type = new TypeToken<FileInfo>() {
			}.getType();
			FileInfo fileInfo = gson.fromJson(result, type);
			resultInfo = fileInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				log.i("上传文件成功:" + fileInfo.getData());
				listener.onSuccess(fileInfo.getData());
			} else {
				log.e("上传文件失败:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.LOWER_MERCHANT:
			type = new TypeToken<RelationData>() {
			}.getType();
			RelationData relationData = gson.fromJson(result, type);
			resultInfo = relationData.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + relationData.getData().getList());
				// The listener receives the list inside the relation data wrapper.
				listener.onSuccess(relationData.getData().getList());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.LOWER_MERCHANT_ACCOUNT:
			type = new TypeToken<LowerMerchantInfo>() {
			}.getType();
			LowerMerchantInfo lowerMerchantInfo = gson.fromJson(result, type);
			resultInfo = lowerMerchantInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + lowerMerchantInfo.getData().getList());
				listener.onSuccess(lowerMerchantInfo.getData().getList());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}

			break;
		case Constant.RESET_PASSWORD:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			RcodeInfo rcodeInfo = gson.fromJson(result, type);
			if (rcodeInfo.getResult().getCode() == 10000) {
				listener.onSuccess(rcodeInfo.getResult().getMsg());
			} else {
				listener.onFailure(rcodeInfo.getResult().getMsg());
			}
			break;
		case Constant.LEVEL_FREE:
			type = new TypeToken<Level_free>() {
			}.getType();
			Level_free level_free = gson.fromJson(result, type);
			resultInfo = level_free.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + level_free.getData().getList());
				listener.onSuccess(level_free.getData().getList());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.PUSH_MESSAGE:
			type = new TypeToken<PushMessageInfo>() {
			}.getType();
			PushMessageInfo pushMessageInfo = gson.fromJson(result, type);
			resultInfo = pushMessageInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				log.e("doRelation:" + pushMessageInfo.getData().getList());
				listener.onSuccess(pushMessageInfo.getData().getList());
			} else {
				log.e("doRelation:" + resultInfo.getMsg());
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.GET_CONTENT:
			type= new TypeToken<ContentInfo>(){}.getType();
			ContentInfo content_info= gson.fromJson(result, type);
			if(content_info.getResult().getCode() == 10000)
			{
				// The whole data object is passed for content, while the ad and bank cases below
				// pass only their lists.
				listener.onSuccess(content_info.getData());
			}else{
				listener.onFailure(content_info.getResult().getMsg());
			}
			break;
		case Constant.GET_CASH:
			type= new TypeToken<RcodeInfo>(){}.getType();
            RcodeInfo info7= gson.fromJson(result, type);
			if(info7.getResult().getCode() == 10000)
			{
				listener.onSuccess(info7.getResult().getMsg());
			}else{
				listener.onFailure(info7.getResult().getMsg());
			}
			break;
		case Constant.GET_COMM:
			type= new TypeToken<RcodeInfo>(){}.getType();
            RcodeInfo info8= gson.fromJson(result, type);
			if(info8.getResult().getCode() == 10000)
			{
				listener.onSuccess(info8.getResult().getMsg());
			}else{
				listener.onFailure(info8.getResult().getMsg());
			}
			break; 
		case Constant.GET_AD:
			type=new TypeToken<ADInfo>(){}.getType();
			ADInfo ad_info= gson.fromJson(result, type);
			if(ad_info.getResult().getCode()==10000)
			{
				listener.onSuccess(ad_info.getData().getList());
			}else{
				listener.onFailure(ad_info.getResult().getMsg());
			}
			break;
		case Constant.GET_BANK:
			type=new TypeToken<BankInfo>(){}.getType();
			BankInfo bank_info= gson.fromJson(result, type);
			if(bank_info.getResult().getCode() == 10000)
			{
				listener.onSuccess(bank_info.getData().getList());
			}else{
				listener.onFailure(bank_info.getResult().getMsg());
			}
			break;
		case Constant.RESET_PASSWORD_MESSAGE:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			RcodeInfo info9 = gson.fromJson(result, type);
			if (info9.getResult().getCode() == 10000) {
				listener.onSuccess(info9.getResult().getMsg());
			} else {
				listener.onFailure(info9.getResult().getMsg());
			}
			break;
		case Constant.FEEDBACK:
			type = new TypeToken<RcodeInfo>() {
			}.getType();
			RcodeInfo info10 = gson.fromJson(result, type);
			if (info10.getResult().getCode() == 10000) {
				listener.onSuccess(info10.getResult().getMsg());
			} else {
				listener.onFailure(info10.getResult().getMsg());
			}
			break;
		case Constant.GET_BANK_NEW:
			type=new TypeToken<BankListInfo>(){}.getType();
			BankListInfo bank_list_info= gson.fromJson(result, type);
			if(bank_list_info.getResult().getCode() == 10000)
			{
				listener.onSuccess(bank_list_info.getData().getList());
			}else{
				listener.onFailure(bank_list_info.getResult().getMsg());
			}
			break;
		case Constant.MESSAGE_CONTENT:
			// Only this case catches JsonSyntaxException and turns it into a failure. In the other
			// cases a body that is not valid JSON makes fromJson throw out of the response
			// handler, and the listener is not called.
			try {
			type=new TypeToken<MyPushMessage>(){}.getType();
			MyPushMessage myPushMessage=gson.fromJson(result, type);
			if(myPushMessage.getResult().getCode() == 10000)
			{
				listener.onSuccess(myPushMessage.getData());
			}else{
				listener.onFailure(myPushMessage.getResult().getMsg());
			}
			} catch (JsonSyntaxException e) {
				// The user sees a fixed network message even though the reply did arrive and only
				// failed to parse.
				listener.onFailure("请检查网络连接情况");
				e.printStackTrace();
			}
			break;
		case Constant.Account_Captcha:
			type=new TypeToken<RcodeInfo>(){}.getType();
			RcodeInfo info11=gson.fromJson(result, type);
			if(info11.getResult().getCode() == 10000){
				listener.onSuccess(info11.getResult().getMsg());
			}else {
				listener.onFailure(info11.getResult().getMsg());
			}
			break;
		case Constant.Apply_Shop_QR:
			type=new TypeToken<ShopQRInfo>(){}.getType();
			ShopQRInfo shopQRInfo=gson.fromJson(result, type);
			if(shopQRInfo.getResult().getCode() == 10000){
				// Only the QR code's URL string is passed to the listener.
				listener.onSuccess(shopQRInfo.getData().getUrl());
			}else{
				listener.onFailure(shopQRInfo.getResult().getMsg());
			}
			break;
		case Constant.GET_MSG:
			type = new TypeToken<LgMsgInfo>() {
			}.getType();
			LgMsgInfo lgMsgInfo = gson.fromJson(result, type);
			resultInfo = lgMsgInfo.getResult();
			if (resultInfo.getCode() == 10000) {
				listener.onSuccess(lgMsgInfo.getData());
			} else {
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		case Constant.GET_MSG2:
			type = new TypeToken<LgMsgInfo2>() {
			}.getType();
			LgMsgInfo2 lgMsgInfo2 = gson.fromJson(result, type);
			resultInfo = lgMsgInfo2.getResult();
			if (resultInfo.getCode() == 10000) {
				listener.onSuccess(lgMsgInfo2.getData());
			} else {
				listener.onFailure(resultInfo.getMsg());
			}
			break;
		// A flag with no case here returns without calling the listener, so a caller waiting on it
		// gets no answer.
		default:
			break;
		}
	}

	/**
	 * Adds "token" from the login data stored in SPConfig for this context. It runs after "os" is
	 * set, and the caller may add more fields afterwards.
	 */
	private void getRequestParams(Context context, RequestParams param) {
		SPConfig spConfig = SPConfig.getInstance(context);
		LoginData loginData = spConfig.getUserInfo();
		// With no stored login, no token field is sent, and the server's reply decides what
		// happens next.
		if (loginData != null) {
			param.put("token", loginData.getToken());
		}
	}
}

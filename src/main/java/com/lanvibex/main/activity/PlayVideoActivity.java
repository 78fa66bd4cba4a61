/*
 * Shows one video's details and comments, and lets the user play it, cache it for offline use and
 * post a comment. onCreate reads the vId extra and starts two background tasks: one fetches the
 * details into mVideo, the other fills mRatedList behind RatedAdapter. mVideo stays null until the
 * detail task succeeds, so the play and cache buttons do nothing before then. A video counts as
 * cached only when both a database row for vId and the file vId.mp4 under
 * CacheVideoActivity.CACHE_PATH exist; CacheVideoTask writes the file first and the row after it.
 */
package com.lanvibex.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvibex.main.R;
import com.lanvibex.main.db.DatabaseImp;
import com.lanvibex.main.sax.SaxService;
import com.lanvibex.main.sax.listclass.VREvaluateXmlSax;
import com.lanvibex.main.tasks.VRSetPlayNumTask;
import com.lanvibex.main.tasks.VideoEvaluateTask;
import com.lanvibex.main.utils.PrefUtils;
import com.lanvibex.main.utils.bitmap.MyBitmapUtils;
import com.lanvibex.main.vrbean.VREvaluateBean;
import com.lanvibex.main.vrbean.VRGetTable;
import com.lanvibex.main.vrbean.VRVideoCacheBean;
import com.lanvibex.main.vrplay.PlayVRFullActivity;
import com.lanvibex.main.vrpullxml.VRGetVideoFromVidXml;
import com.lanvibex.main.webclient.RestClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 视频详情：播放、离线缓存、评论
 */
public class PlayVideoActivity extends Activity {

	/**
	 * Video id from the launching intent; it keys the detail and comment requests, the cache file
	 * name and the cache database row.
	 */
	private String vId;
	/**
	 * First parsed detail record; null until VideoDetailTask succeeds, which is why every button
	 * that needs it checks it first.
	 */
	private VRGetTable mVideo;
	/**
	 * VideoRatedTask replaces this list wholesale, and RatedAdapter always reads the field, so it
	 * sees the new list after notifyDataSetChanged.
	 */
	private ArrayList<VREvaluateBean> mRatedList = new ArrayList<VREvaluateBean>();
	private ImageView imgVideo;
	private TextView tvName, tvBody, tvPlaynum;
	private EditText etInput;
	private RatedAdapter ratedAdapter;
	private MyBitmapUtils utils = new MyBitmapUtils();
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playvideo);
		vId = getIntent().getStringExtra("vId");
		imgVideo = (ImageView) findViewById(R.id.img_video);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvBody = (TextView) findViewById(R.id.tv_body);
		tvPlaynum = (TextView) findViewById(R.id.tv_playnum);
		etInput = (EditText) findViewById(R.id.et_input);
		// The intent's name shows at once; VideoDetailTask later overwrites it with the server
		// title.
		tvName.setText(getIntent().getStringExtra("vName"));
		ratedAdapter = new RatedAdapter();
		((ListView) findViewById(R.id.lv_list)).setAdapter(ratedAdapter);

		findViewById(R.id.rl_backimg).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 播放：记录播放次数，有缓存文件就播放缓存
		findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without details there is no play URL, so the tap is ignored.
				if (mVideo == null) {
					return;
				}
				// The play count is reported on every play, whether the stream or the cached file
				// is used.
				new VRSetPlayNumTask(PlayVideoActivity.this, vId).execute();
				String playpath = mVideo.getVurl();
				File file = cacheFile();
				// Both the database row and the file must exist; a row without its file, or a file
				// without its row, falls back to streaming mVideo.getVurl().
				if (getCache() != null && file.exists()) {
					playpath = file.getAbsolutePath();
				}
				Intent intent = new Intent(PlayVideoActivity.this, PlayVRFullActivity.class);
				intent.putExtra("playpath", playpath);
				startActivity(intent);
			}
		});
		// 离线缓存
		findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mVideo == null) {
					return;
				}
				// Same cached test as play; otherwise a new download starts and rewrites the file
				// at the same path.
				if (getCache() != null && cacheFile().exists()) {
					Toast.makeText(PlayVideoActivity.this, "已缓存", Toast.LENGTH_SHORT).show();
				} else {
					new CacheVideoTask().execute();
				}
			}
		});
		// 发表评论，需要先登录
		findViewById(R.id.bt_verify).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty unionid in preferences means no login, so the login screen opens
				// instead of posting.
				if (PrefUtils.getString(PlayVideoActivity.this, "unionid", "").equals("")) {
					startActivity(new Intent(PlayVideoActivity.this, LoginActivity.class));
				} else if (TextUtils.isEmpty(etInput.getText().toString())) {
					Toast.makeText(PlayVideoActivity.this, "评论内容不许为空！", Toast.LENGTH_SHORT).show();
				} else {
					new VideoEvaluateTask(PlayVideoActivity.this, vId, etInput.getText().toString(), pd).execute();
				}
			}
		});

		// The detail and comment requests start together and each updates the screen on its own
		// when it finishes.
		new VideoDetailTask().execute();
		new VideoRatedTask().execute();
	}

	/**
	 * Cache file for this video is CACHE_PATH/vId.mp4, e.g. vId 42 gives 42.mp4.
	 */
	private File cacheFile() {
		return new File(CacheVideoActivity.CACHE_PATH, vId + ".mp4");
	}

	/**
	 * Opens the database just for this lookup and closes it again; callers treat a null result as
	 * not cached.
	 */
	private VRVideoCacheBean getCache() {
		DatabaseImp db = new DatabaseImp(this);
		db.open();
		VRVideoCacheBean cache = db.getVideoCacheData(vId);
		db.close();
		return cache;
	}

	/**
	 * 视频详情
	 */
	class VideoDetailTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// RestClient leaves the response in the static RestClient.result instead of returning
			// it, so the field is read right after the call on the same thread.
			new RestClient().vRGetVideoFromVid("http://www.media-portal.example/GetDataApp.aspx?VRGetVideoFromVid=1&vID=" + vId);
			return RestClient.result;
		}

		@Override
		protected void onPostExecute(String result) {
			ArrayList<VRGetTable> list = null;
			if (result != null) {
				list = new VRGetVideoFromVidXml().XmlPull(new ByteArrayInputStream(result.getBytes()));
			}
			// A null response and a parse with no records both end in the network error toast,
			// leaving mVideo null.
			if (list == null || list.isEmpty()) {
				Toast.makeText(PlayVideoActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the first record is used, since the request names a single vID.
			mVideo = list.get(0);
			tvName.setText(mVideo.getTitle());
			tvBody.setText(mVideo.getBody1());
			tvPlaynum.setText("播放次数：" + mVideo.getPlaynum());
			utils.display(imgVideo, mVideo.getImgaddr());
		}
	}

	/**
	 * 视频评论
	 */
	class VideoRatedTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Only page 0 of the comments is requested; nothing here asks for later pages.
			new RestClient().vRGetRated("http://www.media-portal.example/GetDataApp.aspx?VRGetRated=1&vID=" + vId + "&iPage=0");
			return RestClient.result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// Each Table2 element of the response becomes one comment; on a null response the
				// old list and view stay as they were.
				mRatedList = new VREvaluateXmlSax().evaluateXmlSax(
						SaxService.readXML(new ByteArrayInputStream(result.getBytes()), "Table2"));
				ratedAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 下载视频到缓存目录，并记录到数据库
	 */
	class CacheVideoTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			Toast.makeText(PlayVideoActivity.this, "开始缓存", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The download goes to the same path the play and cache buttons test.
			File file = cacheFile();
			// Creates the cache directory on first use; when it already exists mkdirs just returns
			// false.
			file.getParentFile().mkdirs();
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(mVideo.getVurl()).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				// Any status other than 200 gives up before the output file is opened.
				if (conn.getResponseCode() != 200) {
					return false;
				}
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] b = new byte[8192];
				for (int len; (len = is.read(b)) != -1;) {
					fos.write(b, 0, len);
				}
				fos.close();
				is.close();
			} catch (Exception e) {
				// A failed or partial download is removed, and the method returns before the
				// database row is written.
				file.delete();
				return false;
			}
			// The row is added only after the whole file is written, so it marks a finished
			// download.
			DatabaseImp db = new DatabaseImp(PlayVideoActivity.this);
			db.open();
			db.save_VideoCache(new VRVideoCacheBean(mVideo.getvID(), mVideo.getTitle(), mVideo.getPlaynum(),
					mVideo.getBody1(), mVideo.getUptime(), mVideo.getVurl(), mVideo.getImgaddr()));
			db.close();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			Toast.makeText(PlayVideoActivity.this, ok ? "缓存成功" : "缓存失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows mRatedList; rows reuse convertView and are inflated only when it is null.
	 */
	class RatedAdapter extends BaseAdapter {
		public int getCount() {
			return mRatedList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(PlayVideoActivity.this, R.layout.list_evaluate, null);
			}
			// The time cell shows the first 19 characters of the rated time with T replaced by a
			// space, turning yyyy-MM-ddTHH:mm:ss... into yyyy-MM-dd HH:mm:ss.
			VREvaluateBean bean = mRatedList.get(position);
			String img = bean.getImg1();
			// Avatar paths without http are taken as relative to the site root; full URLs are used
			// unchanged.
			utils.display((ImageView) convertView.findViewById(R.id.iv_imagehead),
					img.contains("http") ? img : "http://www.media-portal.example/" + img);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getUserName());
			((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getRatedtime().substring(0, 19).replace("T", " "));
			((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getComment());
			return convertView;
		}
	}
}

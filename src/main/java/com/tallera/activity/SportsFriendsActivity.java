/*
 * Shows a fixed three-row friends ranking and opens an XMPP connection through Smack when the
 * first row is tapped. getData builds the rows in code, and a SimpleAdapter maps the keys image,
 * name, sort and value onto the row layout. A tap on row 0 starts a thread that runs connect,
 * which keeps its configuration and connection in instance fields and reports through
 * showOnUiThread. login is a separate path that keeps its connection in the static connection
 * field and shows its toasts from the calling thread.
 */
package com.tallera.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.tallera.R;
import com.tallera.utils.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

public class SportsFriendsActivity extends Activity {
	private ListView listItem; // 声明列表
	private SimpleAdapter mAdapter; // 声明适配器
	private List<Map<String, Object>> data; // 声明记录数据
	private Context mContext = null;
	/**
	 * The standard XMPP client port. login uses this field, while connect passes 5222 directly.
	 */
	private static int PORT = 5222;// 服务器端口
	private XMPPConnection mXMPPConnection;
	private ConnectionConfiguration mConnectionConfiguration;
	/**
	 * Static, so the connection opened by login is shared by all instances and outlives this
	 * activity.
	 */
	public static XMPPConnection connection = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_friends);
		mContext = getApplicationContext();
		listItem = (ListView) findViewById(R.id.friends_list);
		// 为适配器传入动态数组对象
		data = getData();// 生成列表项的数据，存入动态数组中
		// 生成适配器的Item和动态数组对应的元素
		mAdapter = new SimpleAdapter(this, data, R.layout.friends_items, // ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "image", "name", "sort", "value" },
				// ImageItem的XML文件里面的一个ImageView,3个TextView ID
				new int[] { R.id.friends_image, R.id.friends_name, R.id.friends_sort, R.id.friends_value });
		// 添加并且显示
		listItem.setAdapter(mAdapter);
		listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// Only the first row acts; taps on any other position do nothing.
				switch (position) {
				case 0:
					// connect() does blocking network I/O, which the main thread may not do.
					new Thread(new Runnable() {
						@Override
						public void run() {
							connect();
						}
					}).start();
					break;
				}
			}
		});

	}
	/**
	 * Builds a TLS-required configuration with SASL authentication and the debugger enabled, then
	 * connects. Returns true unless connect() throws XMPPException. Toast.makeText needs a thread
	 * with a Looper, such as the main thread.
	 */
	public boolean login(String account, String password) {
		ConnectionConfiguration connConfig = new ConnectionConfiguration(Config.XMPP_HOST, PORT, "chat.example");
		connConfig.setSelfSignedCertificateEnabled(false);

		connConfig.setSASLAuthenticationEnabled(false);
		connConfig.setDebuggerEnabled(true);
		// With required mode, the connection fails unless TLS is negotiated.
		connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		boolean isLoginOk = true;
		connection = new XMPPConnection(connConfig);
		try {
			connection.connect();
			Toast.makeText(this, "login ok", Toast.LENGTH_LONG).show();
		} catch (XMPPException e) {
			e.printStackTrace();
			Toast.makeText(this, "login failed", Toast.LENGTH_LONG).show();
			isLoginOk = false;
		}
		return isLoginOk;
	}
	/**
	 * Runs on the worker thread started in onItemClick. An XMPPException from either connecting or
	 * logging in produces the same "login failed" toast.
	 */
	void connect() {
		// 创建ConnectionConfiguration对象，传入服务器地址和服务器端口号
		mConnectionConfiguration = new ConnectionConfiguration(Config.XMPP_HOST, 5222, "chat.example");
		// AndroidCAStore is the system certificate store, which is not file-based, so the path and
		// password are left null.
		mConnectionConfiguration.setTruststoreType("AndroidCAStore");
		mConnectionConfiguration.setTruststorePassword(null);
		mConnectionConfiguration.setTruststorePath(null);
		// 创建XMPPConnection对象，并将上面创建的连接参数对象作为参数传入其中
		mXMPPConnection = new XMPPConnection(mConnectionConfiguration);
		try {
			// 连接服务器并登陆
			mXMPPConnection.connect();
			// Login comes after connect because it needs the open connection.
			mXMPPConnection.login("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");
			showOnUiThread("login ok");
		} catch (XMPPException e) {
			e.printStackTrace();
			showOnUiThread("login failed");
		}
	}

	/** connect() runs on its own thread; its toast is shown on the main thread. */
	private void showOnUiThread(final String text) {
		// Posts the toast to the main thread, since connect's thread cannot show it directly.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(SportsFriendsActivity.this, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Returns three fixed rows; the sort strings carry two leading spaces for display, and every
	 * value is text rather than a number.
	 */
	private List<Map<String, Object>> getData() {
		// 生成动态数组，并且转载数据
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("image", R.drawable.user);
		map.put("name", "张三");
		map.put("sort", "  1");
		map.put("value", "10000");
		list.add(map);

		// Each row gets a new map, so the three list entries are distinct objects.
		map = new HashMap<String, Object>();
		map.put("image", R.drawable.user);
		map.put("name", "李四");
		map.put("sort", "  2");
		map.put("value", "2000");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("image", R.drawable.user);
		map.put("name", "王五");
		map.put("sort", "  3");
		map.put("value", "1900");
		list.add(map);

		return list;
	}
}

/*
 * Shows the detail screen for one entry out of twelve fixed listings, chosen by the "position" int
 * extra on the launching intent. onCreate binds the views, fills parallel arrays with each entry's
 * picture, title, phone number, address, description and coordinates, then shows the chosen
 * entry's picture and text. One button opens a dialog whose confirm button dials the entry's
 * number through call(). The other starts MainActivity with the entry's address and coordinates.
 * All handlers read the same position field, so every array must be filled before any click can
 * happen.
 */
package com.gartavia.client.wxapi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartavia.client.MainActivity;
import com.gartavia.client.R;

public class EatingDetailActivity extends Activity {

	private ImageView activity_service_first_btn_back;
	private LinearLayout ll_item;
	private ImageView iv_tu;
	private TextView tv_weizhi;
	private TextView tv_detail;
	private TextView tv_dizhi;
	private Button btn_xiadan;
	private Button btn_zixun;
	/**
	 * Index into every per-entry array below. It stays 0 unless the intent carries a "position"
	 * extra, and onCreate assigns it before any listener can use it.
	 */
	private int position;
	/**
	 * The seven arrays below are parallel: index i in each describes the same entry. Each holds 12
	 * elements, so position must lie in 0..11. Adding or removing an entry means changing all
	 * seven arrays in the same slot, or pictures, numbers and coordinates will shift onto the
	 * wrong entry.
	 */
	private String[] text;
	private String[] number;
	private String[] address;
	private String[] textdetail;
	private int[] imageId;
	private String[] latitude;
	private String[] longtitude;
	/**
	 * Kept as a field but rebuilt on every click of btn_zixun, so no dialog state carries over
	 * between clicks.
	 */
	private android.app.AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eating_detail);

		activity_service_first_btn_back = (ImageView) findViewById(R.id.activity_service_first_btn_back);
		ll_item = (LinearLayout) findViewById(R.id.ll_item);
		iv_tu = (ImageView) findViewById(R.id.iv_tu);
		tv_weizhi = (TextView) findViewById(R.id.tv_weizhi);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
		btn_zixun = (Button) findViewById(R.id.btn_zixun);
		btn_xiadan = (Button) findViewById(R.id.btn_xiadan);

		// Closing the activity returns to whatever screen launched it; no result is set for the
		// caller.
		activity_service_first_btn_back
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Drawable resource ids, one per entry, in the same order as the text array.
		imageId = new int[] { R.drawable.xushui, R.drawable.wushun,
				R.drawable.zhengzhoukaoyadian, R.drawable.gejimenbing,
				R.drawable.shengliji, R.drawable.dapanji, R.drawable.yabo,
				R.drawable.zhengjiao, R.drawable.jiangniurou,
				R.drawable.guojishaoji, R.drawable.zhaji, R.drawable.paomo };

		text = new String[] { "须水邓记猪蹄叫化鸡", "五顺斋烤鸭", "郑州烤鸭店(总店)", "葛记焖饼",
				"胜利鸡", "赵庆利大盘鸡", "丰产路国琪鸭脖", "京都老蔡记蒸饺",
				"铁记酱牛肉", "郭记烧鸡", "严庆祥炸鸡", "西安老孙头泡馍" };
		number = new String[] { "0371-87787888", "0371-66207069",
				"0371-66231074", "0371-67869797", "4000-0371-843",
				"0371-68722983", "13592508588", "0371-55222198", "400-0371-843",
				"400-0371-843", "4000371843", "4000371843" };
		address = new String[] { "河南省郑州市中原区郑上路与西四环交叉口向南500米路东",
				"河南郑州管城回族区北顺城街49号", "郑州管城区人民路10号(紫荆山百货大楼旁)", "郑州市中原区建设路与伏牛路交叉口南50米",
				"郑州二七区北下街(近百盛超市)", "京广南路华中路交叉口向东50米路南（近千盛购物广场）",
				"郑州市金水区花园路与丰产路交叉口东80米", "纬五路与经六路交叉口向西50米", "顺城街东西大街交叉口，东南角",
				"顺城街东西大街交叉口，东南角", "严庆祥炸鸡，洛河路伏牛路交叉口东南角",
				"南阳路与黄河路交叉口北170米路东" };
		textdetail = new String[] {
				"\u90d1\u5dde\u987b\u6c34\u9093\u8bb0\u9910\u996e\u6709\u9650\u516c\u53f8\u6210\u7acb\u4e8e1998\u5e74\uff0c\u5341\u591a\u5e74\u6765\u4e00\u76f4\u79c9\u6301\u201c\u4ee5\u8bda\u4e3a\u672c\u3001\u4ee5\u4fe1\u7acb\u8eab\u3001\u4ee5\u4e49\u53d6\u5229\u201d\u7684\u7ecf\u8425\u7406\u5ff5\uff0c\u575a\u6301\u4ee5\u5021\u5bfc\u7eff\u8272\u3001\u8425\u517b\u3001\u653e\u5fc3\u3001\u5065\u5eb7\u996e\u98df\u4e60\u60ef\u4e3a\u4f01\u4e1a\u4f7f\u547d\uff0c\u4f9d\u636e\u79d1\u5b66\u7684\u7ba1\u7406\u7ecf\u9a8c\uff0c\u89c4\u8303\u7684\u5de5\u4f5c\u6d41\u7a0b\uff0c\u6807\u51c6\u5316\u7684\u64cd\u4f5c\u4f53\u7cfb\uff0c\u72ec\u7279\u7684\u7ecf\u8425\u4f18\u52bf\uff0c\u5148\u540e\u83b7\u5f97\u201c\u4e2d\u534e\u540d\u5c0f\u5403\u201d\u3001\u201c\u4e2d\u534e\u9910\u996e\u540d\u5e97\u201d\u3001\u201c\u4e2d\u534e\u8001\u5b57\u53f7\u201d\u3001\u201c\u975e\u7269\u8d28\u6587\u5316\u9057\u4ea7\u201d\u3001\u201c\u5168\u56fd\u7eff\u8272\u9910\u996e\u4f01\u4e1a\u201d\u3001\u201c\u6cb3\u5357\u5341\u5927\u5473\u9053\u540d\u9e21\u201d\u3001\u201c2014\u6cb3\u5357\u9910\u996e\u5e74\u5ea6\u8d21\u732e\u4f01\u4e1a\u201d\u3001\u201c\u6350\u8d44\u52a9\u5b66\u7231\u5fc3\u5355\u4f4d\u201c\u7b49\u591a\u9879\u6b8a\u8363\uff0c\u662f\u6cb3\u5357\u9910\u996e\u4e0e\u996d\u5e97\u884c\u4e1a\u534f\u4f1a\u526f\u4f1a\u957f\u5355\u4f4d\uff0c\u4e2d\u56fd\u70f9\u996a\u534f\u4f1a\u4f1a\u5458\u5355\u4f4d\u3002\u76ee\u524d\u516c\u53f8\u4ee5\u201d\u9093\u8bb0\u53eb\u5316\u9e21\u201c\u4e3a\u4e3b\u8425\u54c1\u724c\uff0c\u73b0\u4e8e\u90d1\u5dde\u6709\u9093\u8bb0\u53eb\u5316\u9e21\u4e2d\u539f\u8def\u65d7\u8230\u5e97\u3001\u897f\u56db\u73af\u603b\u5e97\u3001\u540c\u6c47\u82b1\u56ed\u5e97\u3001\u957f\u5174\u8def\u5e97\u3001\u90d1\u5bc6\u8def\u5e97\u4e94\u5bb6\u76f4\u8425\u5e97\u9762\uff0c\u4eba\u6c11\u8def\u5e97\u3001\u7eac\u56db\u8def\u5e97\u3001\u4e30\u4e50\u8def\u5e97\u7b493\u4e2a\u5916\u5356\u7a97\u53e3\u5e97\u3002",
				"\u90d1\u5dde\u5e02\u7ba1\u57ce\u533a\u4e94\u987a\u658b\u70e4\u9e2d\u5e97\u8ddd\u4eca\u5df2\u670928\u5e74\u5386\u53f2\uff0c\u91c7\u7528\u6302\u7089\u7b49\u7b49\uff0c\u660e\u706b\u70e7\u679c\u6728\u7684\u65b9\u6cd5\u70e4\u5236\u800c\u6210\uff0c\u970045\u5206\u949f\uff0c\u521a\u51fa\u7089\u7684\u70e4\u9e2d\u76ae\u8102\u9165\u8106\uff0c\u8089\u8d28\u9c9c\u5ae9\uff0c\u98d8\u9038\u679c\u6728\u7684\u6e05\u9999\uff0c\u67a3\u7ea2\u8272\uff0c\u6cb9\u5149\u6da6\u6cfd\uff0c\u8d4f\u5fc3\u60a6\u76ee\uff0c\u914d\u4ee5\u8377\u53f6\u997c\u3001\u8471\u3001\u9171\u98df\u4e4b\u3001\u8174\u7f8e\u9187\u539a\uff0c\u56de\u5473\u65e0\u7a77\u3002\u70e4\u9e2d\u5916\u5f62\u7f8e\u89c2\u3001\u8272\u6cfd\u67a3\u7ea2\u3001\u80a5\u800c\u4e0d\u817b\u3001\u7626\u800c\u4e0d\u67f4\uff0c\u5176\u72ec\u7279\u7684\u98ce\u5473\u4ee4\u4eba\u5e38\u5403\u4e0d\u538c\u3002\u65e2\u662f\u4e30\u76db\u5bb4\u5e2d\u4e0a\u7684\u4f73\u80b4\uff0c\u53c8\u662f\u9988\u8d60\u4eb2\u53cb\u7684\u7406\u60f3\u4f73\u54c1\u3002",
				"\u60f3\u5728\u90d1\u5dde\u5403\u70e4\u9e2d\uff0c\u7b2c\u4e00\u4e2a\u5b57\u773c\u8df3\u51fa\u6765\u7684\u5c31\u662f\u8fd9\u5bb6\u8001\u5e97\uff0c\u5916\u8106\u91cc\u5ae9\u7684\u70e4\u9e2d\u76ae\u518d\u8638\u4e0a\u751c\u9762\u9171\uff0c\u4e00\u53e3\u4e00\u4e2a\uff0c\u5fc3\u91cc\u8fd8\u4f1a\u60f3\u7740\u591a\u62a2\u51e0\u5757\u90e8\u4f4d\u597d\u7684\u9e2d\u76ae\uff0c\u998b\u866b\u4e71\u94bb\uff0c\u5403\u8d27\u672c\u6027\u663e\u9732\u3002\u672c\u5e97\u7279\u8272\u7f8e\u98df:\u845b\u8bb0\u7116\u997c , \u5916\u5e26\u70e4\u9e2d , \u4e09\u9c9c\u4f0a\u9762\u3000\u70e4\u9e2d , \u53c9\u70e7\u6392\u9aa8\uff08\u51c9\u83dc\uff09 , \u845b\u8bb0\u95f7\u997c , \u51c9\u83dc , \u704c\u6c64\u5305 , \u70e4\u9e2d , \u9505\u8d34 , \u84b8\u997a , \u6885\u83dc\u6263\u8089 , \u676d\u6912\u725b\u67f3 , \u5357\u74dc\u7ca5 , \u5bb6\u5e38\u8c46\u8150 , \u5a03\u5a03\u83dc , \u5c0f\u9ec4\u9c7c , \u70e9\u9762 , \u7ea2\u8c46\u7ca5 , \u7cbe\u54c1\u70e4\u9e2d , \u5364\u9e2d\u7fc5 , \u5404\u5f0f\u51c9\u83dc , \u9178\u6c64\u9165\u8089 , \u4f0a\u5e9c\u9762 , \u4e09\u9c9c\u4f0a\u5e9c\u9762",
				"葛记焖饼是“京都老号”葛记坛子肉焖饼馆独家经营的一种汉族特色小吃。焖饼用的汤，除猪肉汤外，还用鸡汤、鸭骨汤，因此焖出的饼软香不腻，鲜美爽口。",
				"\u80dc\u5229\u9e21\uff0c\u662f\u4f4d\u4e8e\u90d1\u5dde\u5e02\u7ba1\u57ce\u533a\u5317\u987a\u57ce\u8857(\u8fd1\u897f\u5927\u8857) \u7684\u4e00\u5bb6\u70e7\u9e21\u94fa\u3002\u8fd9\u53ef\u662f\u4e00\u5bb6\u5bb6\u4f20\u4e09\u4ee3\uff0c\u6709\u60a0\u4e45\u5386\u53f2\u7684\u8001\u5e97\u3002\u5e97\u5185\u7ecf\u8425\u4e09\u79cd\u9e21\uff1a\u6876\u5b50\u9e21\u3001\u70e7\u9e21\u3001\u7b0b\u9e21\uff0c\u6876\u5b50\u9e21\u6bd4\u8f83\u8106\uff0c\u662f20\u5143\u4e00\u65a4\uff1b\u70e7\u9e21\u3001\u7b0b\u9e21\u8089\u6bd4\u8f83\u70c2\uff0c\u662f18\u5143\u4e00\u65a4\u3002\u56e0\u4e3a\u8fd9\u5bb6\u5e97\u53ea\u6709\u4e00\u4e2a\u7a97\u53e3\uff0c\u5f88\u591a\u987e\u5ba2\u90fd\u662f\u4e70\u4e86\u5e26\u8d70\u5403\u3002\u8fd9\u5bb6\u7684\u70e7\u9e21\u5403\u7740\u8089\u6bd4\u8f83\u70c2\uff0c\u800c\u4e14\u5ae9\uff0c\u5f88\u5165\u5473\uff0c\u5473\u9053\u5f88\u597d\uff0c\u9999\u800c\u4e0d\u817b\u3002\u5982\u679c\u60a8\u4ece\u9644\u8fd1\u7ecf\u8fc7\uff0c\u4e0d\u59a8\u4e70\u4e00\u53ea\u5c1d\u5c1d\u3002",
				"赵庆利大盘鸡是著名厨师赵庆利经过多年潜心研制、精心调配、挖掘传统和烹调工艺，博采云、贵、川、豫及新疆哈萨克、维吾尔族少数民族烹鸡之工艺，佐以二十余种天然调料烹烧而成，并配有独家自制皮带面，肉多实惠，麻辣酥香，风味独特有“四海美食家”之称",
				"\u56fd\u742a\u4e5d\u4e5d\u9e2d\u8116\u603b\u5e97\u4f4d\u4e8e\u90d1\u5dde\u5e02\u91d1\u6c34\u533a\u82b1\u56ed\u8def\u4e0e\u4e30\u4ea7\u8def\u4ea4\u53c9\u53e3\u4e1c80\u7c73\uff0c\u5e97\u5185\u4ece\u65e9\u671f\u7ecf\u8425\u7684\u5355\u4e00\u7c7b\u9e2d\u8116\u3001\u9e2d\u80a0\u3001\u9e2d\u67b6\u7b49\u9e2d\u7c7b\u719f\u98df\u5230\u73b0\u5728\u7ecf\u8425\u719f\u98df\u7684\u4e0d\u65ad\u6269\u5145\u4ee5\u6ee1\u8db3\u6d88\u8d39\u8005\u65e5\u76ca\u9700\u6c42\u7684\u5473\u89c9\u4e0a\u7684\u65b0\u9c9c\u4f53\u9a8c\uff0c\u73b0\u5728\u5e97\u5185\u9664\u4e86\u9e2d\u7c7b\u719f\u98df\u4ee5\u5916\u8fd8\u5305\u62ec\u6709\u8c46\u76ae\u3001\u6d77\u5e26\u3001\u83b2\u85d5\u3001\u7532\u9c7c\u3001\u9c7f\u9c7c\u3001\u87f9\u94b3\u3001\u9999\u8fa3\u867e\u3001\u9762\u7b4b\u4e32\u7b49\u4e8c\u5341\u4f59\u79cd\u7f8e\u98df\uff0c\u4e5f\u6b63\u662f\u7531\u4e8e\u7ecf\u8425\u7684\u719f\u98df\u54c1\u7c7b\u591a\u3001\u53e3\u5473\u6b63\u5b97\u624d\u5f97\u4ee5\u5438\u5f15\u4f17\u591a\u98df\u5ba2\u524d\u6765\u6392\u961f\u8d2d\u4e70\u3002",
				"\u8521\u8bb0\u84b8\u997a\u7684\u521b\u59cb\u4eba\u662f\u6cb3\u5357\u957f\u5766\u53bf\u8521\u58eb\u4fca\u5148\u751f\u3002\u8521\u8001\u5148\u751f\u65e9\u5e74\u5728\u5317\u4eac\u7687\u5bab\u91cc\u5e2e\u53a8\uff0c\u8f9b\u4ea5\u9769\u547d\u4e4b\u540e\uff0c\u8521\u58eb\u4fca\u6d41\u843d\u4e8e\u5317\u4eac\u8857\u5934\uff0c\u4e3a\u4e86\u517b\u5bb6\u7cca\u53e3\u5728\u5e2e\u670b\u53cb\u7684\u5e2e\u52a9\u4e0b\uff0c\u5728\u5317\u4eac\u524d\u95e8\u5916\u5f00\u4e00\u5c0f\u996d\u5e97\uff0c\u7ecf\u8425\u84b8\u997a\u3001\u9984\u9968\u3002\u51e0\u5e74\u540e\uff0c\u8521\u58eb\u4fca\u643a\u5bb6\u7737\u8f97\u8f6c\u6765\u5230\u90d1\u5dde\u30021919\u5e74\u5728\u897f\u4e8c\u8857\u5f00\u5e97\u91cd\u64cd\u65e7\u4e1a\uff0c\u5b9a\u540d\u4e3a\u201c\u4eac\u90fd\u8001\u8521\u8bb0\u9984\u9968\u9986\u201d\u3002\u8521\u58eb\u4fca\u53bb\u4e16\u540e\uff0c\u5176\u5b50\u8521\u6c38\u6cc9\u7ee7\u627f\u7236\u4e1a\uff0c\u5e76\u4e8e1949\u5e74\u8fc1\u5fb7\u5316\u8857\u7ee7\u7eed\u7ecf\u8425\uff0c\u575a\u6301\u8d28\u91cf\u7b2c\u4e00\uff0c\u8584\u5229\u591a\u9500\uff0c\u56e0\u6b64\uff0c\u8521\u8bb0\u84b8\u997a\u3001\u9984\u9968\u6210\u4e3a\u90d1\u5dde\u6709\u540d\u7684\u98ce\u5473\u54c1\u79cd\u3002 \u4e00\u4e5d\u516d\u96f6\u5e74\u6bdb\u6cfd\u4e1c\u4e3b\u5e2d\u5230\u6cb3\u5357\u89c6\u5bdf,\u4e13\u7a0b\u5230\u4eac\u90fd\u8001\u8521\u8bb0\u6df7\u6c8c\u9986\u54c1\u5c1d\u8521\u5bb6\u7b2c\u4e8c\u4ee3\u4f20\u4eba\u8521\u6c38\u6cc9\u5148\u751f\u4eb2\u81ea\u5236\u4f5c\u7684\u84b8\u997a\u6df7\u6c8c,\u5927\u8d5e\u5230:\u5473\u9053\u4e0d\u9519,\u5f88\u597d!\u7136\u540e\u6731\u5fb7\u59d4\u5458\u957f,\u5218\u5c11\u5947\u4e3b\u5e2d,\u9648\u6bc5\u5143\u5e05\u7b49\u9996\u957f\u90fd\u5148\u540e\u6765\u90d1\u5dde\u54c1\u5c1d\u8fc7,\u90fd\u7ed9\u4e88\u4e86\u5f88\u9ad8\u7684\u8bc4\u4ef7",
				"暂无简介。。。敬请期待！", "暂无简介。。。敬请期待！",
				"很多年的老店了，在二砂乃至整个西郊很出名。炸鸡的味道很好，皮不算很酥脆，味道微甜。有鸡翅、鸡腿、鸡皮等品种，每天都有人排队。",
				"暂无简介。。。敬请期待！" };
		// Coordinates are stored as strings and passed on unparsed as intent extras. Indices 8 and
		// 9 hold identical latitude and longtitude values, matching their identical address
		// strings.
		latitude = new String[] { "34.758526", "34.758039", "34.76733",
				"34.76122", "34.758446", "34.72335", "34.78953", "34.777708",
				"34.756936", "34.756936", "34.750945", "34.781473" };
		longtitude = new String[] { "113.537516", "113.677856", "113.68686",
				"113.613652", "113.678197", "113.664002", "113.688261",
				"113.681138", "113.677872", "113.677872", "113.613491",
				"113.655729" };
		Intent intent = getIntent();
		// The field's current value, 0, is the fallback, so an intent without the extra shows the
		// first entry. A value outside 0..11 makes the array reads below throw
		// ArrayIndexOutOfBoundsException and ends onCreate.
		position = intent.getIntExtra("position", position);
		// These four lines depend on the arrays above already being filled; moving them earlier
		// would index null arrays.
		iv_tu.setImageResource(imageId[position]);
		tv_weizhi.setText(text[position]);
		tv_detail.setText(textdetail[position]);
		tv_dizhi.setText(address[position]);

		// Asks for confirmation before dialing. The dialog title is the raw phone string for the
		// current entry.
		btn_zixun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				builder = new android.app.AlertDialog.Builder(EatingDetailActivity.this);
				builder.setTitle(number[position]);
				// The neutral button's listener does nothing. The dialog still closes, because
				// AlertDialog dismisses itself when any of its buttons is pressed.
				builder.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				// Only the positive button leads to call(), so the number is dialed only after an
				// explicit confirmation.
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								call();
							}
						});
				// show() creates and displays the dialog in one step. The builder's settings stay
				// in the field until the next click replaces it.
				builder.show();
			}
		});

		//下单
		btn_xiadan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts MainActivity on top of this screen without finishing it, so pressing back
				// returns here.
				Intent intent = new Intent(EatingDetailActivity.this,MainActivity.class);
				intent.putExtra("address", address[position]);
				intent.putExtra("latitude", latitude[position]);
				intent.putExtra("longtitude", longtitude[position]);
				// The int flag 1 travels alongside the location extras. The key spellings
				// "address", "latitude" and "longtitude" must match what MainActivity reads, or
				// the values arrive as null.
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
		});

	}

	// Places the call only when the CALL_PHONE permission is already held
	private void call() {
		// The stored number is appended to "tel:" as is, dashes included. For example, a value
		// like "0371-66207069" becomes the URI tel:0371-66207069.
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(
				"tel:" + number[position]));
		// Below API 23, runtime permissions do not exist, so the manifest grant is enough and the
		// check is skipped. From 23 on, a missing CALL_PHONE grant makes the method return without
		// calling and without asking the user, so the confirm button then does nothing visible.
		if (Build.VERSION.SDK_INT < 23
				|| checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			startActivity(callIntent);
		}

	}

}

/*
 * Runs the company-authentication screen, where the user enters a company name, picks an address
 * and main brands on other screens, and picks a business-license picture. The Authentication
 * record passed in the intent extras decides the status header, the reason list and whether the
 * form can be edited. Picker results arrive in onActivityResult and are kept in fields such as
 * brandIds, provinceArea and licenseFile. updateSubmitState and fillForm read those fields to
 * enable or grey out the submit control. submit checks the inputs in a fixed order, then uploads
 * three files and the form values through ApiRequests.uploadFiles, with CompanyAuthCallback
 * receiving the result.
 */
package com.dralarel.module.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralarel.R;
import com.dralarel.common.net.ApiClient;
import com.dralarel.common.net.ApiRequests;
import com.dralarel.common.ui.ACT;
import com.dralarel.common.util.AppManager;
import com.dralarel.common.util.DialogHelper;
import com.dralarel.common.util.ImageUtil;
import com.dralarel.common.view.recycler.FullyLinearLayoutManager;
import com.dralarel.model.Address;
import com.dralarel.model.Area;
import com.dralarel.model.Authentication;
import com.dralarel.module.center.adapter.AuditStatusAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ACT_AuthenticationCompany extends ACT implements
		View.OnClickListener {
	private RecyclerView recyclerView;
	private AuditStatusAdapter reasonAdapter;
	private EditText companyNameEdit;
	private TextView addressText;
	private TextView brandText;
	TextView submitButton;
	ImageView licenseImage;
	Button backButton;
	Bitmap licenseBitmap;
	/**
	 * A non-null value counts as a newly chosen license in updateSubmitState and hasChanges, and
	 * onDestroy deletes the file it points to.
	 */
	File licenseFile;
	/**
	 * Text returned by the address picker; it is shown in the address row and sent as the address
	 * when provinceArea is set.
	 */
	private String detailAddress;
	/**
	 * Ids returned by the brand picker; when this is empty, submit falls back to the record's
	 * getBrandids().
	 */
	private String brandIds;
	private LinearLayout addressLayout;
	private LinearLayout brandLayout;
	/**
	 * Non-null only after the address picker returns a province, and it decides which uploadFiles
	 * branch submit takes.
	 */
	private Area provinceArea;
	private Area cityArea;
	private Area districtArea;
	/**
	 * Working copy of the address, seeded from the record in initData and passed back to the
	 * address picker so the user can edit it.
	 */
	private Address addressData;
	private LinearLayout headerLayout;
	private View reasonDivider;
	private Authentication authentication;
	private File idFrontFile;
	private File idBackFile;
	/**
	 * Rows shown in the status list; initData replaces them with fixed text for every status
	 * except 2 with server reasons.
	 */
	private String[] reasons;
	private ImageView addressArrowIcon;
	private ImageView licenseArrowIcon;

	/**
	 * With false, the arrow icons are hidden; with true, nothing makes them visible again, so they
	 * stay as the layout left them.
	 */
	private void setEditable(Boolean isEditable) {

		companyNameEdit.setFocusable(isEditable);
		companyNameEdit.setFocusableInTouchMode(isEditable);
		licenseImage.setClickable(isEditable);
		addressLayout.setClickable(isEditable);
		brandLayout.setClickable(isEditable);
		if (!isEditable) {
			addressArrowIcon.setVisibility(View.GONE);
			licenseArrowIcon.setVisibility(View.GONE);
		}
	}

	TextWatcher nameTextWatcher = new CompanyNameWatcher(this);

	/**
	 * Hands the picked path to CompanyImageTask and starts it; nothing is returned to this method.
	 */
	private void uploadImage(String imagePath) {

		CompanyImageTask companyImageTask = new CompanyImageTask(this, imagePath);
		companyImageTask.execute();

	}

	/**
	 * Copies the record's company, address and brand into the form, skipping empty values, and
	 * loads the license from the stored path with a default placeholder. Submit is enabled only if
	 * all four record values are non-empty; for example, a record with company and address but no
	 * brand leaves submit greyed out and not clickable.
	 */
	private void fillForm() {

		if (!TextUtils.isEmpty(authentication.getCompany())) {
			companyNameEdit.setText(authentication.getCompany());
			companyNameEdit.setSelection(companyNameEdit.length());
		}
		if (!TextUtils.isEmpty(authentication.getAddress()))
			addressText.setText(authentication.getAddress());
		if (!TextUtils.isEmpty(authentication.getBrand()))
			brandText.setText(authentication.getBrand());
		imageLoader.loadImage(activity, licenseImage, ApiClient.host() + "/v2"
				+ authentication.getBusiness_license(),
				R.drawable.default_business_license);

		if (!TextUtils.isEmpty(authentication.getCompany())
				&& !TextUtils.isEmpty(authentication.getAddress())
				&& !TextUtils.isEmpty(authentication.getBrand())
				&& !TextUtils.isEmpty(authentication.getBusiness_license())) {
			submitButton.setBackgroundResource(R.drawable.bg_button_login);
			submitButton.setTextColor(getResources().getColor(
					R.color.white));
			submitButton.setClickable(true);
		} else {
			submitButton.setBackgroundColor(getResources().getColor(
					R.color.regist_no_clikc));
			submitButton.setTextColor(getResources().getColor(R.color.login_hint));
			submitButton.setClickable(false);
		}

	}

	/**
	 * onClick disables submit before calling this, so every failed check re-enables it before
	 * returning. The checks run in order: name, address text, files (status 0 only), brand, then
	 * network, and only the first failure is shown.
	 */
	private void submit() {

		String companyName = companyNameEdit.getText().toString();
		if (TextUtils.isEmpty(companyName)) {
			DialogHelper.showToast(activity, "请输入公司名称");
			submitButton.setClickable(true);
			return;
		}

		if (TextUtils.isEmpty(addressText.getText().toString())) {

			DialogHelper.showToast(activity, "请选择省份｜城市｜区");
			submitButton.setClickable(true);
			return;
		}

		// A screen opened without a record submits as a first one, with an empty record.
		if (authentication == null)
			authentication = new Authentication();
		// Only status 0 requires the two ID files and the license file to exist locally; for other
		// statuses the check is skipped and the three files are still put in the upload list.
		if (authentication.getCertify_status() == 0
				&& !(idFrontFile.exists() && idBackFile.exists() && licenseFile
						.exists())) {
			DialogHelper.showToast(activity, "请选择营业执照");
			submitButton.setClickable(true);
			return;
		}

		// A brand counts as present if one was picked on this screen or the record already has
		// brand ids.
		if (TextUtils.isEmpty(brandIds)
				&& TextUtils.isEmpty(authentication.getBrandids())) {
			DialogHelper.showToast(activity, "请选择主营品牌");
			submitButton.setClickable(true);
			return;
		}
		if (!ApiRequests.isNetworkConnected(activity)) {
			DialogHelper.showToast(activity, "网络错误，请稍后再试");
			submitButton.setClickable(true);
			return;
		}
		loadingDialog.show();
		CompanyAuthCallback authenticationCompanyCallback = new CompanyAuthCallback(this);
		List<File> fileList = new ArrayList<File>();
		fileList.add(idFrontFile);
		fileList.add(idBackFile);
		fileList.add(licenseFile);

		// After a fresh address pick, area ids come from the picked areas, and a missing city or
		// district is sent as an empty string (a province with id 11 and no city gives "11", "",
		// ""). Otherwise the record's ids and address are sent.
		if (provinceArea != null)
			ApiRequests.uploadFiles(fileList, 1, authenticationCompanyCallback,
					prefs.getString("access_token"),
					authentication.getBuyer_name(),
					authentication.getBuyer_number(), companyName,
					provinceArea.getId() + "",
					cityArea == null ? "" : cityArea.getId() + "",
					districtArea == null ? "" : districtArea.getId() + "",
					detailAddress, TextUtils.isEmpty(brandIds) ? authentication
							.getBrandids() : brandIds);
		else
			ApiRequests.uploadFiles(fileList, 1, authenticationCompanyCallback,
					prefs.getString("access_token"),
					authentication.getBuyer_name(),
					authentication.getBuyer_number(), companyName,
					authentication.getProvinces_id() + "",
					authentication.getCity_id() + "",
					authentication.getDistrict_id() + "",
					authentication.getAddress(), TextUtils
							.isEmpty(brandIds) ? authentication.getBrandids()
							: brandIds);
	}

	/**
	 * Enables submit when the name, address and brand texts are all non-empty and either a new
	 * licenseFile exists or the record has a license path. For example, with no record, all texts
	 * filled and no picked license, submit stays disabled.
	 */
	final void updateSubmitState() {

		String company = companyNameEdit.getText().toString();
		String address = addressText.getText().toString();
		String brand = brandText.getText().toString();
		if (TextUtils.isEmpty(company) || TextUtils.isEmpty(address)
				|| TextUtils.isEmpty(brand)) {
			submitButton.setBackgroundColor(getResources().getColor(
					R.color.regist_no_clikc));
			submitButton.setTextColor(getResources().getColor(R.color.login_hint));
			submitButton.setClickable(false);
		} else {

			if (licenseFile == null) {
				if ((authentication != null && !TextUtils
						.isEmpty(authentication.getBusiness_license()))) {
					submitButton.setBackgroundResource(R.drawable.bg_button_login);
					submitButton.setTextColor(getResources().getColor(
							R.color.white));
					submitButton.setClickable(true);
				} else {

					submitButton.setBackgroundColor(getResources().getColor(
							R.color.regist_no_clikc));
					submitButton.setTextColor(getResources().getColor(
							R.color.login_hint));
					submitButton.setClickable(false);
				}
			} else {

				submitButton.setBackgroundResource(R.drawable.bg_button_login);
				submitButton.setTextColor(getResources().getColor(
						R.color.white));
				submitButton.setClickable(true);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_authentication_company;
	}

	/**
	 * initData uses these views, so they have to be found before it runs.
	 */
	@Override
	protected void initView() {
		super.initView();
		backButton = (Button) activity.findViewById(R.id.btn_back);
		recyclerView = (RecyclerView) activity.findViewById(R.id.rv_reason);
		companyNameEdit = (EditText) activity
				.findViewById(R.id.et_company_name);
		addressLayout = (LinearLayout) activity
				.findViewById(R.id.rl_address_select);
		addressText = (TextView) activity.findViewById(R.id.tv_address);
		brandLayout = (LinearLayout) activity.findViewById(R.id.rl_brand);
		brandText = (TextView) activity.findViewById(R.id.tv_brand);
		licenseImage = (ImageView) activity.findViewById(R.id.iv_license);
		addressArrowIcon = (ImageView) activity.findViewById(R.id.arrow_one);
		licenseArrowIcon = (ImageView) activity.findViewById(R.id.arrow_three);
		submitButton = (TextView) activity.findViewById(R.id.tv_submit);
		headerLayout = (LinearLayout) activity.findViewById(R.id.ll_header);
		reasonDivider = activity.findViewById(R.id.v_divider);
	}

	@Override
	protected void initData() {
		super.initData();

		eventId = "Company_Authentication_Back_Click";
		backButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		brandLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		licenseImage.setOnClickListener(this);
		// Stays disabled until updateSubmitState or fillForm finds enough data.
		submitButton.setClickable(false);
		// The ID images use fixed names in ImageUtil.cacheDir, and submit checks only that they
		// exist.
		idFrontFile = new File(ImageUtil.cacheDir
				+ "/carspassa.jpg");
		idBackFile = new File(ImageUtil.cacheDir
				+ "/carspassb.jpg");
		addressData = new Address();
		recyclerView.setLayoutManager(new FullyLinearLayoutManager(activity));
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setFocusable(false);
		companyNameEdit.addTextChangedListener(nameTextWatcher);

		// Without extras, authentication stays null and no adapter is set; submit then creates an
		// empty record.
		if (getIntent() != null && getIntent().getExtras() != null) {
			authentication = (Authentication) getIntent().getExtras()
					.get("data");
			if (authentication != null) {
				reasons = authentication.getCreason();
				addressData.setAddress(authentication.getAddress());
				addressData.setProvince_id(authentication.getProvinces_id());
				addressData.setProvince_name(authentication.getProvince());
				addressData.setCity_id(authentication.getCity_id());
				addressData.setCity_name(authentication.getCity());
				addressData.setArea_id(authentication.getDistrict_id());
				addressData.setArea_name(authentication.getDistrict());
				switch (authentication.getCertify_status()) {
				// Status 0: the form is editable and left empty, with a fixed hint as the only
				// reason.
				case 0:
					reasons = new String[] { "内容：请上传清晰的营业执照图片，公司名称，请与营业执照保持一致" };
					setEditable(true);
					headerLayout.setBackgroundColor(activity.getResources()
							.getColor(R.color.touch));
					reasonAdapter = new AuditStatusAdapter(activity, reasons,
							4);
					break;
				// Status 1: the form is read-only, the submit control is hidden and the record is
				// shown.
				case 1:
					reasons = new String[] { "审核中，请耐心等待" };
					setEditable(false);
					headerLayout.setBackgroundColor(activity.getResources()
							.getColor(R.color.touch));
					reasonAdapter = new AuditStatusAdapter(activity, reasons,
							1);
					submitButton.setVisibility(View.GONE);
					fillForm();
					break;
				// Status 2 with server reasons: the form is editable and the divider appears only
				// for more than one reason; without reasons it falls back to a read-only form with
				// a fixed note.
				case 2:
					if (authentication.getCreason() != null && authentication.getCreason().length !=0) {
						reasons = authentication.getCreason();
						setEditable(true);
						headerLayout.setBackgroundColor(activity.getResources()
								.getColor(R.color.my_authentication_bg));
						if (reasons != null && reasons.length > 1) {
							reasonDivider.setVisibility(View.VISIBLE);
						}
						reasonAdapter = new AuditStatusAdapter(activity,
								reasons, 3);
					}else {
						reasons = new String[] { "备注：请修改个人认证信息" };
						setEditable(false);
						headerLayout.setBackgroundColor(activity.getResources()
								.getColor(R.color.touch));
						reasonAdapter = new AuditStatusAdapter(activity,
								reasons, 2);
					}
					
					fillForm();
					break;
				// Status 3: the form is read-only with a fixed approval text, and the submit
				// control is hidden.
				case 3:
					reasons = new String[] { "审核通过" };
					setEditable(false);
					headerLayout.setBackgroundColor(activity.getResources()
							.getColor(R.color.touch));
					reasonAdapter = new AuditStatusAdapter(activity, reasons,
							1);
					submitButton.setVisibility(View.GONE);
					fillForm();
					break;
				// Any other status leaves reasonAdapter null, so the list gets no adapter.
				default:
					break;
				}

			}
			recyclerView.setAdapter(reasonAdapter);
		}
	}

	/**
	 * Only RESULT_OK is handled, and each request code is tested in its own if rather than an else
	 * chain.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			// 9999: resubmit request
			if (requestCode == 9999)
				submit();

			// 10003: address picker
			if (requestCode == 10003
					&& data != null && data.getExtras() != null) {

				// The address picker returns its values under "detail", "first", "second" and
				// "third".
				detailAddress = data.getExtras().getString("detail");
				provinceArea = (Area) data.getExtras().get("first");
				addressData.setAddress(detailAddress);
				if (provinceArea != null) {

					addressData.setProvince_name(provinceArea.getAreaname());
					addressData.setProvince_id(provinceArea.getId() + "");
				}

				// If "second" is absent, cityArea and the city fields keep their earlier values. A
				// missing "third" instead resets the district to "0" and an empty name.
				if (data.getExtras().get("second") != null) {

					cityArea = (Area) data.getExtras().get("second");
					if (cityArea != null) {

						addressData.setCity_id(cityArea.getId() + "");
						addressData.setCity_name(cityArea.getAreaname());
					}
				}

				if (data.getExtras().get("third") != null) {

					districtArea = (Area) data.getExtras().get("third");
					if (districtArea != null) {

						addressData.setArea_id(districtArea.getId() + "");
						addressData.setArea_name(districtArea.getAreaname());
					}
				} else {
					addressData.setArea_id("0");
					addressData.setArea_name("");
				}
				// The address row and the submit state change only when the picker returned
				// non-empty detail text.
				if (!TextUtils.isEmpty(detailAddress)) {

					addressText.setText(detailAddress);
					updateSubmitState();
				}
			}

			// 10004: main brand picker
			if (requestCode == 10004
					&& data != null && data.getExtras() != null
					&& !TextUtils.isEmpty(data.getExtras().getString("data"))) {

				// The row shows the returned brand names, while the ids are kept apart for submit.
				brandText.setText(data.getExtras().getString("data"));
				brandIds = data.getExtras().getString("id");
				updateSubmitState();
			}
			
			
			// 2000: picture chosen from gallery
			if (requestCode == 2000)
				uploadImage(ImageUtil.getImagePath(activity,
						Uri.parse(String.valueOf(data.getData()))));

			// 2001: photo taken with camera
			if (requestCode == 2001)
				uploadImage(Environment
						.getExternalStorageDirectory() + "/dralarelHead.jpg");
			break;
		default:
			break;
		}
	}

	/**
	 * Back disables itself first so repeated taps do nothing while the exit dialog is open or the
	 * screen is finishing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			backButton.setClickable(false);
			if (hasChanges()) {
				DialogHelper.showTwoButtonDialogNoCancel(activity, "",
						"您的认证资料未保存，确定退出吗", "确定", "取消",
						new CompanyExitDialogListener(this),
						new CompanyDialogDismissListener(this));
			} else {
				MobclickAgent.onEvent(activity, "Company_Authentication_Back_Click");
				AppManager.getInstance().finishTopActivity();
			}
			break;
		case R.id.rl_address_select:

			// With no address shown, the picker opens blank. Otherwise it gets type 3 and the
			// current addressData so the chosen address can be edited.
			if (TextUtils
					.isEmpty(addressText.getText().toString())) {
				Intent intent = new Intent();
				intent.setClass(activity, ACT_AddAddress.class);
				startActivityForResult(intent,
						10003);
			} else {
				Intent intent = new Intent();
				intent.putExtra("type", 3);
				intent.putExtra("data", addressData);
				intent.setClass(activity, ACT_AddAddress.class);
				startActivityForResult(intent,
						10003);
			}

			break;
		case R.id.rl_brand:
			Intent intent = new Intent();
			intent.setClass(activity, ACT_MainBrand.class);
			startActivityForResult(intent,
					10004);
			break;
		case R.id.iv_license:
			DialogHelper.showChosePicDialog(activity);
			break;
		case R.id.tv_submit:
			MobclickAgent.onEvent(activity, "Company_Authentication_Submit_Click");
			// Disabled here so that repeat taps cannot start another upload; submit re-enables it
			// when a check fails.
			submitButton.setClickable(false);
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * When the record has an address, only a changed name, a changed brand text or a new license
	 * count as changes. Otherwise any typed name, any picked brand or a license counts. For
	 * example, retyping the record's own company name leaves the result false.
	 */
	private boolean hasChanges() {
		boolean result = false;
		String company = companyNameEdit.getText().toString();
		if (authentication != null
				&& !TextUtils.isEmpty(authentication.getAddress())) {
			if (!TextUtils.equals(company, authentication.getCompany())
					|| !TextUtils.equals(brandText.getText().toString(),
							authentication.getBrand()) || licenseFile != null) {
				result = true;
			}
		} else {
			if (!TextUtils.isEmpty(company) || !TextUtils.isEmpty(brandIds)
					|| licenseFile != null)
				result = true;
		}
		return result;
	}

	/**
	 * The license file is deleted only when a bitmap was held, and the screen is then removed from
	 * AppManager's list.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (licenseBitmap != null) {
			licenseBitmap.recycle();
			licenseBitmap = null;
			if (licenseFile != null)
				licenseFile.delete();
		}
		System.gc();
		AppManager.getInstance().finishActivity(this);
	}
}

/*
 * Collects a user's name, sex, region, school, department and class, posts them to the server,
 * then opens the campus main screen. On start the region tree is read from the bundled city JSON
 * into three parallel string lists for a three-level picker. A single shared option picker is also
 * set up; its callback fills either the sex or the school, depending on selectMode. Picking a
 * region clears the chosen school, and the school list can be fetched only once province, city and
 * district codes are all set. Submit checks name and sex and shows a confirmation dialog;
 * confirming posts the data, reloads the user info and, when a user comes back, moves to the main
 * screen.
 */
package com.obtarel.im.main_gaoxiao;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.model.CityBean;
import com.obtarel.im.model.ConfigDataBean;
import com.obtarel.im.model.SchoolDataBean;
import com.obtarel.im.model.User;
import com.obtarel.im.option_picker.MyOptionPicker;
import com.obtarel.im.utils.DialogUitl;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*完善个人院校信息*/
public class GaoxiaoInputUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_name, edit_yuanxi, edit_banji;
    private TextView tv_sex, tv_province, tv_school;
    /**
     * Tells the shared option picker's callback which field a choice fills: 0 for sex, 1 for
     * school. onClick sets it just before each picker is shown.
     */
    private int selectMode = 0;
    /**
     * Id of the chosen school; 0 means none, and it is reset to 0 whenever a new region is picked.
     */
    private int schoolId = 0;

    /**
     * Picker rows, each holding an id and a display name. schoolList is refilled from the server
     * on each school lookup, while sexList is filled once in initPopWindowData.
     */
    List<ConfigDataBean> schoolList = new ArrayList<>();
    List<ConfigDataBean> sexList = new ArrayList<>();
    List<ConfigDataBean> productList = new ArrayList<>();

    /**
     * Parallel picker data: options1Items[i] is province i, options2Items[i][c] is city c of it,
     * and options3Items[i][c][d] is area d of that city. Index i must match the parsed province
     * list, because the select listener maps picker indexes back to the parsed beans.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Codes and names of the region last picked; empty strings mean nothing is picked yet. The
     * codes are turned into ints only in postContent.
     */
    private String mProvinceid = "";
    private String mCityId = "";
    private String mDistrictId = "";
    private String mProvinceName = "";
    private String mCityName = "";
    private String mDistrictName = "";
    private String mAreaName = "";

    private String name = "";
    private String yuanxi = "";
    private String banji = "";
    private String province = "";
    private String schoolName = "";
    /**
     * Set to 1 or 2 by the sex picker and -1 until chosen; submit refuses to go on while it is -1.
     */
    private int sex = -1; // 1 男


    @Override
    protected void main() {
        // initView runs first so the TextViews exist before any picker callback writes to them.
        // selectProvince builds pvOptions, which the province button later shows.
        initBase();
        initView();
        selectProvince();
        initPopWindowData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gaoxiao_input;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    private void initView() {
        edit_name = findViewById(R.id.edit_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_province = findViewById(R.id.tv_province);
        tv_school = findViewById(R.id.tv_school);
        edit_yuanxi = findViewById(R.id.edit_yuanxi);
        edit_banji = findViewById(R.id.edit_banji);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_select_yuanxi).setOnClickListener(this);
        findViewById(R.id.btn_select_province).setOnClickListener(this);
        findViewById(R.id.btn_select_sex).setOnClickListener(this);

    }

    private void initPopWindowData(){
        ConfigDataBean bean = new ConfigDataBean();
        bean.setWorkId(1);
        bean.setWorkName("男");
        sexList.add(bean);

        bean = new ConfigDataBean();
        bean.setWorkId(2);
        bean.setWorkName("女");
        sexList.add(bean);

        // One picker serves both sex and school. The callback branches on selectMode as it stands
        // when a row is chosen, so onClick sets selectMode before showing the picker.
        MyOptionPicker.init(GaoxiaoInputUserInfoActivity.this, new MyOptionPicker.OptionPickCallback<ConfigDataBean>() {
            @Override
            public void callback(ConfigDataBean parameter) {
                if (parameter != null){
                    String name = parameter.getWorkName();
                    int id = parameter.getWorkId();

                    if (selectMode == 0){
                        tv_sex.setText(name);
                        sex = id;
                    }else if (selectMode == 1){ // 选择学院
                        schoolId = id;
                        tv_school.setText(name);
                    }
                }
            }
        });
    }

    private void getSchoolList() {
        MyHttputils.getSchoolList(this, mProvinceid, mCityId, mDistrictId, new MyHttputils.CommonCallback<List<SchoolDataBean>>() {
            @Override
            public void callback(List<SchoolDataBean> result) {
                if (result != null){
                    schoolList.clear();
                    if (result.size() > 0){
                        for (int i = 0; i < result.size(); i++){
                            ConfigDataBean bean = new ConfigDataBean();
                            // Server ids arrive as strings and are parsed into the int id the
                            // picker row carries, e.g. "12" becomes 12. A non-numeric id throws
                            // NumberFormatException here.
                            bean.setWorkId(Integer.parseInt(result.get(i).getId()));
                            bean.setWorkName(result.get(i).getSchoolname());
                            schoolList.add(bean);
                        }
                    }else {
                        // An empty result clears the shown school name, and the picker below is
                        // not shown.
                        ToastUtil.show("暂无数据");
                        tv_school.setText("");
                    }

                    // Data is set even when the list is empty, so no schools from an earlier
                    // region remain in the picker. It is shown only when there is at least one
                    // school.
                    MyOptionPicker.setdata("选择院系", schoolList);
                    if (schoolList != null && schoolList.size() > 0) {
                        MyUtils.hideKeyBoard(tv_province, GaoxiaoInputUserInfoActivity.this);
                        MyOptionPicker.show();
                    }
                }
            }
        });
    }

    private void selectProvince() {
        try {
            String json = MyUtils.getAssetJson("city", this);
            // Malformed text throws JSONException here and jumps to the catch before Gson runs, so
            // no picker is built.
            new JSONObject(json); // 校验 JSON 格式
            Gson gson = new Gson();
            CityBean provinceInfo = gson.fromJson(json, CityBean.class);
            List<CityBean.DataBean.ListBean> provinces = provinceInfo.getData().getList();

            for (int i = 0; i < provinces.size(); i++) {// 遍历省份
                ArrayList<String> CityList = new ArrayList<>();
                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();// 该省的的地区列表（第三极）
                for (int c = 0; c < provinces.get(i).getCityList().size(); c++) {// 遍历城市
                    CityList.add(provinces.get(i).getCityList().get(c).getName());
                    ArrayList<String> City_AreaList = new ArrayList<>();
                    // A city with a null or empty area list still gets one empty-string entry, so
                    // the third picker column has a row to show for it.
                    if (provinces.get(i).getCityList().get(c).getAreaList() != null && provinces.get(i).getCityList().get(c).getAreaList().size() != 0) {
                        for (int d = 0; d < provinces.get(i).getCityList().get(c).getAreaList().size(); d++) {
                            City_AreaList.add(provinces.get(i).getCityList().get(c).getAreaList().get(d).getName());
                        }
                    } else {
                        City_AreaList.add("");
                    }

                    Province_AreaList.add(City_AreaList);
                }

                options2Items.add(CityList);
                options3Items.add(Province_AreaList);

                options1Items.add(provinces.get(i).getName());
            }


            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3,
                                            View v) {
                    // hasArea guards cities whose area list is null or shorter than the picked
                    // index, such as the placeholder "" row. In that case the area name and the
                    // district code both become empty strings.
                    boolean hasArea = provinces.get(options1).getCityList().get(option2).getAreaList() != null
                            && provinces.get(options1).getCityList().get(option2).getAreaList().size() > options3;
                    String area = hasArea ? provinces.get(options1).getCityList().get(option2).getAreaList().get(options3).getName() : "";
                    mProvinceid = provinces.get(options1).getCode();
                    mProvinceName = provinces.get(options1).getName();
                    mCityId = provinces.get(options1).getCityList().get(option2).getCode();
                    mCityName = provinces.get(options1).getCityList().get(option2).getName();
                    mDistrictId = hasArea ? provinces.get(options1).getCityList().get(option2).getAreaList().get(options3).getCode() : "";
                    mDistrictName = area;

                    Log.v("tags","mProvinceid="+mProvinceid+"---------mCityId="+mCityId+"---------mDistrictId="+mDistrictId);

                    // For example, province A, city B and no area gives "A-B-".
                    String allAddress = mProvinceName + "-" + mCityName + "-" + mDistrictName;
                    tv_province.setText(allAddress);
                    // A new region makes the old school choice stale, so the school is cleared
                    // both in state and on screen.
                    schoolId = 0;
                    schoolName = "";
                    tv_school.setText("");
                    mAreaName = area;
                }
            })
                    .setCancelColor(getResources().getColor(R.color.theme))
                    .setSubmitColor(getResources().getColor(R.color.theme))
                    .build();
            pvOptions.setPicker(options1Items, options2Items, options3Items);// 三级选择器


        } catch (JSONException e) {
        }
    }

    OptionsPickerView pvOptions;

    private void selectSex(){
        DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.man, R.string.female}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            public void onItemClick(String currentOperateTxt, int selectRes) {
                if (selectRes == R.string.man){
                    tv_sex.setText("男");

                }else if (selectRes == R.string.female){
                    tv_sex.setText("女");

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_select_province:
                MyUtils.hideKeyBoard(tv_province, this);
                pvOptions.show();
                break;

            case R.id.btn_select_sex:  // 性别
                selectMode = 0;
                MyOptionPicker.setdata("选择性别", sexList);
                if (sexList != null && sexList.size() > 0) {
                    MyUtils.hideKeyBoard(tv_province, this);
                    MyOptionPicker.show();
                }
                break;

            case R.id.btn_select_yuanxi:
                selectMode = 1;
                MyUtils.hideKeyBoard(tv_province, this);
                // A district code is required. A city with no areas leaves mDistrictId empty and
                // so blocks the school lookup.
                if (TextUtils.isEmpty(mProvinceid) || TextUtils.isEmpty(mCityId) || TextUtils.isEmpty(mDistrictId)){
                    ToastUtil.show("请先选择省市县");
                }else {
                    getSchoolList();
                }

                break;

            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        name = edit_name.getText().toString().trim();
        yuanxi = edit_yuanxi.getText().toString().trim();
        banji = edit_banji.getText().toString().trim();
        province = tv_province.getText().toString().trim();
        schoolName = tv_school.getText().toString().trim();

        // trim() never returns null, so the length check is what rejects blank input. Department,
        // class and school are not required.
        if (name == null || name.length() == 0){
            ToastUtil.show("请输入姓名");
            return;
        }
        if (sex == -1){
            ToastUtil.show("请选择性别");
            return;
        }

        showInfoDialog();
    }

    Dialog builder;
    View view;

    private void jumpToGaoxiaoMain(){
        // finish() closes this form, so going back does not return to it.
        startActivity(new Intent(this, GaoxiaoMainActivity.class));
        finish();
    }

    private void showInfoDialog(){
        // The dialog and its view are inflated once and reused; later calls only refill the text
        // fields and rebind the buttons.
        if (builder == null) {
            view = LayoutInflater.from(this).inflate(R.layout.qixiangzhan, null, false);
            builder = new Dialog(this, R.style.Theme_Transparent);
        }

        builder.setContentView(view);
        builder.setCancelable(true);

        TextView tvname = view.findViewById(R.id.tv_name);
        TextView tvschool = view.findViewById(R.id.tv_xueyuan);
        TextView tvyuanxi = view.findViewById(R.id.tv_yuanxi);
        TextView tvbanji = view.findViewById(R.id.tv_banji);
        TextView tvsex = view.findViewById(R.id.tv_sex);

        tvname.setText(name);
        tvschool.setText(schoolName);
        tvyuanxi.setText(yuanxi);
        tvbanji.setText(banji);
        if (sex == 1){
            tvsex.setText("男");
        }else if (sex == 2){
            tvsex.setText("女");
        }


        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog first, then posts the data.
                builder.dismiss();
                postContent();
            }
        });

        Window window = builder.getWindow();

        int deviceWidth = MyUtils.getDeviceWidth();
        int deviceHeight = MyUtils.getDeviceHeight();
        // The dialog takes five sixths of the screen width and two thirds of its height, with
        // integer division. For example, width 1080 gives 1080/6*5 = 900, and height 1920 gives
        // 1920*2/3 = 1280.
        int width = deviceWidth / 6 * 5;
        int height = deviceHeight * 2 / 3;
        window.setLayout(width, height);
        builder.show();
    }

    /**
     * Numeric forms of the region codes, left at 0 when a code is empty.
     */
    int province_id = 0;
    int city_id = 0;
    int district_id = 0;

    private void postContent(){
        if (!TextUtils.isEmpty(mProvinceid)){
            // The code must be decimal digits, e.g. "12" becomes 12; anything else throws
            // NumberFormatException.
            province_id = Integer.parseInt(mProvinceid);
        }
        if (!TextUtils.isEmpty(mCityId)){
            city_id = Integer.parseInt(mCityId);
        }
        if (!TextUtils.isEmpty(mDistrictId)){
            district_id = Integer.parseInt(mDistrictId);
        }
        MyHttputils.postSchoolInfo(GaoxiaoInputUserInfoActivity.this, name, sex, province_id, mProvinceName, city_id,
                mCityName,district_id, mDistrictName,schoolId,schoolName,yuanxi,banji, new MyHttputils.IntegerCallback() {
            @Override
            public void callback(int result) {
                // Whatever int the post returns, the user info is then reloaded, and the screen
                // moves on only when a User comes back.
                MyHttputils.getUserInfo(GaoxiaoInputUserInfoActivity.this, new MyHttputils.CommonCallback<User>() {
                    @Override
                    public void callback(User parameter) {
                        if (parameter != null) {
                            // Builds a User with the entered name and the server's ysx_no and logs
                            // it as JSON before moving on.
                            User user = new User();
                            user.setUsername(name);
                            user.setYsx_no(parameter.getYsx_no());
                            Log.e("更新用户信息", "用户信息-----" + " json==" + new Gson().toJson(user));
                            jumpToGaoxiaoMain();
                        }
                    }
                });

            }
        });
    }
}

/*
 * Lets the user edit their profile: name, gender, region, school, department and class. On start,
 * main() binds the views, fetches the current user from the server to prefill the form and keep
 * the profile values this screen does not edit, loads the school list, and builds the gender and
 * region pickers. One shared MyOptionPicker serves both gender and school, and the selectMode
 * field tells its callback which one the pick is for. Callbacks write into fields that postContent
 * later reads. postContent sends those fields to updateUserInfo and closes with RESULT_OK when the
 * result is 1.
 */
package com.obtarel.im.main_gaoxiao;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.obtarel.im.AppConfig;
import com.obtarel.im.BaseActivity;
import com.obtarel.im.R;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.CityBean;
import com.obtarel.im.model.ConfigDataBean;
import com.obtarel.im.model.SchoolDataBean;
import com.obtarel.im.model.User;
import com.obtarel.im.option_picker.MyOptionPicker;
import com.obtarel.im.utils.MyHttputils;
import com.obtarel.im.utils.MyUtils;
import com.obtarel.im.utils.ToastUtil;
import com.obtarel.im.utils.UserSingle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeYuanxiActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_name;
    private TextView tv_sex, tv_province, tv_xuexiao;
    private EditText edit_yuanxi, edit_banji;
    /**
     * Set by onClick just before the shared picker opens: 0 routes a pick to gender, 1 routes it
     * to school.
     */
    private int selectMode = 0;
    private View layout_container;

    /**
     * These hold the server's current values for profile parts this screen does not edit, so they
     * can be passed back unchanged to updateUserInfo. Each stays "" if the server returned nothing
     * for it.
     */
    private String home_avatar = "";
    private String signature = "";
    private String avatar = "";
    private String Voice_introduction = "";
    private String School_wall_image = "";
    private String Foot_sign_image = "";


    private String avatarPath = "";
    private String name = "";
    private String yuanxi = "";
    private String banji = "";
    private String obtarel = "";
    /**
     * Gender as a code string, "1" or "2", taken from the server or from the picked entry's
     * workId.
     */
    private String gander = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_yuanxi;
    }

    @Override
    protected boolean ifEventBusUse() {
        return false;
    }

    @Override
    protected void main() {
        // initView must run first, because the later callbacks and picker setup write to the views
        // it looks up. selectProvince builds pvOptions, which the province button needs.
        initView();
        initBase();
        initModifyData();
        initPopWindowData();
        selectProvince();
    }

    List<ConfigDataBean> productList = new ArrayList<>();

    /**
     * Parallel lists for the region picker, in the same order as the parsed asset data.
     * options1Items[i] is a province name, options2Items[i][j] is a city name and
     * options3Items[i][j][k] is a district name.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Region ids and names start empty. The server prefill fills them, and a later region pick
     * overwrites them.
     */
    private String mProvinceid = "";
    private String mCityId = "";
    private String mDistrictId = "";
    private String mProvinceName = "";
    private String mCityName = "";
    private String mDistrictName = "";
    private String mAreaName = "";
    /**
     * 0 means no school was picked on this screen. postContent checks it before touching the
     * stored school and sends "" in that case.
     */
    private int schoolId = 0;
    private String schoolName = "";

    /**
     * selectList is filled asynchronously with schools. sexList holds two fixed entries.
     */
    List<ConfigDataBean> selectList = new ArrayList<>();
    List<ConfigDataBean> sexList = new ArrayList<>();

    private void initPopWindowData() {
        // Runs asynchronously, so selectList stays empty until the response arrives. Entries are
        // appended without clearing. Each id goes through Integer.parseInt, so a non-numeric id
        // throws NumberFormatException.
        MyHttputils.getSchoolList(ChangeYuanxiActivity.this, new MyHttputils.CommonCallback<List<SchoolDataBean>>() {
            @Override
            public void callback(List<SchoolDataBean> list) {
                Log.e("新闻标题列表", "新闻标题列表 ========" + new Gson().toJson(list));
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        SchoolDataBean schoolDataBean = list.get(i);
                        ConfigDataBean configDataBean = new ConfigDataBean();
                        configDataBean.setWorkId(Integer.parseInt(schoolDataBean.getId()));
                        configDataBean.setWorkName(schoolDataBean.getSchoolname());
                        selectList.add(configDataBean);
                    }
                }
                Log.e("新闻标题列表", "学校列表 json2========" + new Gson().toJson(selectList));
            }
        });
        // The workIds 1 and 2 match the gender codes that initModifyData reads from the server.
        ConfigDataBean configDataBean1 = new ConfigDataBean();
        configDataBean1.setWorkId(1);
        configDataBean1.setWorkName("男");
        sexList.add(configDataBean1);

        ConfigDataBean configDataBean2 = new ConfigDataBean();
        configDataBean2.setWorkId(2);
        configDataBean2.setWorkName("女");
        sexList.add(configDataBean2);
        // One callback serves both uses. It reads selectMode when the pick happens, so the mode
        // set by the last button press decides which field changes.
        MyOptionPicker.init(this, new MyOptionPicker.OptionPickCallback<ConfigDataBean>() {
            @Override
            public void callback(ConfigDataBean b) {
                if (b != null) {
                    String workName = b.getWorkName();
                    int workId = b.getWorkId();
                    if (selectMode == 0) {
                        tv_sex.setText(workName);
                        // The id is stored as text: picking the entry with workId 2 sets gander to
                        // "2".
                        gander = workId + "";
                    } else if (selectMode == 1) {

                        tv_xuexiao.setText(workName);
                        schoolId = workId;
                        schoolName = workName;
                    }
                }
            }
        });
    }

    private void initModifyData() {

        // Only non-empty server values are copied, so any missing value keeps its "" default and
        // is sent back as "".
        MyHttputils.getUserInfo(ChangeYuanxiActivity.this, new MyHttputils.CommonCallback<User>() {
            @Override
            public void callback(User bean) {
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.getHome_avatar())) {

                        home_avatar = bean.getHome_avatar();
                    }
                    if (!TextUtils.isEmpty(bean.getSignature())) {
                        signature = bean.getSignature();
                    }
                    if (!TextUtils.isEmpty(bean.getAvatar())) {
                        avatar = bean.getAvatar();
                    }
                    if (!TextUtils.isEmpty(bean.getVoice_introduction())) {
                        Voice_introduction = bean.getVoice_introduction();
                    }
                    if (!TextUtils.isEmpty(bean.getSchool_wall_image())) {
                        School_wall_image = bean.getSchool_wall_image();
                    }
                    if (!TextUtils.isEmpty(bean.getFoot_sign_image())) {
                        Foot_sign_image = bean.getFoot_sign_image();
                    }

                    if (!TextUtils.isEmpty(bean.getUsername())) {
                        edit_name.setText(bean.getUsername());
                    }
                    if (!TextUtils.isEmpty(bean.getGender())) {
                        if ("1".equals(bean.getGender())) {
                            tv_sex.setText("男");
                        } else if ("2".equals(bean.getGender())) {
                            tv_sex.setText("女");
                        }
                        // gander takes any non-empty server value, but the label is set only for
                        // "1" or "2".
                        gander = bean.getGender();
                    }

                    if (!TextUtils.isEmpty(bean.getProvince_name())) {
                        mProvinceName = bean.getProvince_name();
                    }

                    if (!TextUtils.isEmpty(bean.getProvince_id())) {
                        mProvinceid = bean.getProvince_id();
                    }

                    if (!TextUtils.isEmpty(bean.getCity_name())) {
                        mCityName = bean.getCity_name();
                    }

                    if (!TextUtils.isEmpty(bean.getCity_id())) {
                        mCityId = bean.getCity_id();
                    }
                    if (!TextUtils.isEmpty(bean.getArea_id())) {
                        mDistrictId = bean.getArea_id();
                    }

                    if (!TextUtils.isEmpty(bean.getArea_name())) {
                        mDistrictName = bean.getArea_name();
                    }

                    // With province "A", city "B" and district "C" this shows "A-B-C". A missing
                    // part leaves empty text between dashes, for example "A--" when city and
                    // district are empty.
                    String s = mProvinceName + "-" + mCityName + "-" + mDistrictName;
                    tv_province.setText(s);

                    if (!TextUtils.isEmpty(bean.getSchool_name())) {
                        tv_xuexiao.setText(bean.getSchool_name());
                    }
                    // The label ends up with the school name from AppConfig, which replaces any
                    // school_name just set from the server.
                    String schoolName = AppConfig.getInstance().getSchoolName();
                    tv_xuexiao.setText(schoolName);


                    if (!TextUtils.isEmpty(bean.getDepartment())) {
                        edit_yuanxi.setText(bean.getDepartment());
                    }
                    if (!TextUtils.isEmpty(bean.getBanji())) {
                        edit_banji.setText(bean.getBanji());
                    }

                }
            }
        });

    }

    private void initView() {
        layout_container = findViewById(R.id.layout_container);
        edit_name = findViewById(R.id.edit_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_province = findViewById(R.id.tv_province);
        tv_xuexiao = findViewById(R.id.tv_xuexiao);
        edit_yuanxi = findViewById(R.id.edit_yuanxi);
        edit_banji = findViewById(R.id.edit_banji);
        findViewById(R.id.btn_select_sex).setOnClickListener(this);
        findViewById(R.id.btn_select_province).setOnClickListener(this);
        findViewById(R.id.btn_select_yuanxiao).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void postContent() {
        // Values are read from the views at submit time, so typed edits are included.
        name = edit_name.getText().toString().trim();
        yuanxi = edit_yuanxi.getText().toString().trim();
        banji = edit_banji.getText().toString().trim();
        String s = tv_sex.getText().toString().trim();
        String s1 = tv_xuexiao.getText().toString().trim();

        // An empty name or an empty school label stops here with a toast, and nothing is sent.
        if (name == null || name.length() == 0) {
            ToastUtil.show("姓名不能为空");
            return;
        }


        if (s1 == null || s1.length() == 0) {
            ToastUtil.show("请选择学院");
            return;
        }
        // When a school was picked, the local config, the cached user and event 125 are all
        // updated before the server call. They change even if updateUserInfo does not return 1.
        if (schoolId != 0) {
            AppConfig.getInstance().setSchool(schoolId + "", schoolName);
            User user = UserSingle.getInstance().getUser(ChangeYuanxiActivity.this);
            user.setSchool_id(schoolId + "");
            UserSingle.getInstance().setUser(ChangeYuanxiActivity.this, user);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.SELECT_SCHOOL, schoolId + ""));
        }

        // schoolId 12 is sent as "12". When nothing was picked, "" is sent. Every other value is
        // the current field content, including the unedited ones kept from the prefill.
        MyHttputils.updateUserInfo(this,
                home_avatar, signature, name, avatar, Voice_introduction, Foot_sign_image, School_wall_image,
                gander, mProvinceid, mProvinceName, mCityId, mCityName, mDistrictId, mDistrictName,
                schoolId != 0 ? schoolId + "" : "", yuanxi, banji,
                new MyHttputils.IntegerCallback() {
                    @Override
                    public void callback(int s) {
                        // Only a result of 1 closes the screen with RESULT_OK. Any other value
                        // leaves it open, with no message from this callback.
                        if (s == 1) {
                            setResult(RESULT_OK);
                            finish();


                        }
                    }
                });
    }


    /**
     * Parses the "city" asset JSON into CityBean, flattens it into the three option lists, and
     * builds pvOptions, whose listener maps the chosen indexes back onto the parsed data.
     */
    private void selectProvince() {

        try {

            String cityJson = MyUtils.getAssetJson("city", this);
            JSONObject jsonobj = new JSONObject(cityJson);
            String deviceJson = cityJson;
            Gson gson = new Gson();
            CityBean carDataBean = gson.fromJson(deviceJson, CityBean.class);

            ArrayList<CityBean> cardItem = new ArrayList<>();
            final List<CityBean.DataBean.ListBean> finalOptions1Items = carDataBean.getData().getList();

            for (int i = 0; i < finalOptions1Items.size(); i++) {
                ArrayList<String> city_list1 = new ArrayList<>();
                ArrayList<ArrayList<String>> area_city_list = new ArrayList<>();

                for (int j = 0; j < finalOptions1Items.get(i).getCityList().size(); j++) {

                    String cityName = finalOptions1Items.get(i).getCityList().get(j).getName();
                    city_list1.add(cityName);

                    ArrayList<String> city_AreaList = new ArrayList<>();

                    // A city with a null or empty area list gets a single "" entry. This keeps its
                    // third column non-empty, so index 0 is always valid there.
                    if (finalOptions1Items.get(i).getCityList().get(j).getAreaList() == null
                            || finalOptions1Items.get(i).getCityList().get(j).getAreaList().size() == 0) {
                        city_AreaList.add("");
                    } else {

                        for (int d = 0; d < finalOptions1Items.get(i).getCityList().get(j).getAreaList().size(); d++) {
                            String AreaName = finalOptions1Items.get(i).getCityList().get(j).getAreaList().get(d).getName();
                            city_AreaList.add(AreaName);
                        }
                    }
                    area_city_list.add(city_AreaList);
                }

                options2Items.add(city_list1);
                options3Items.add(area_city_list);
                options1Items.add(finalOptions1Items.get(i).getName());
            }
            // The picker passes indexes, for example (0, 1, 0): province 0, that province's city
            // 1, and district 0 of that city. The same indexes are used on finalOptions1Items and
            // options3Items.
            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // When the city has no areas, options3 points at the "" placeholder, so the
                    // district id becomes "" and the district name comes out empty.
                    boolean hasArea = finalOptions1Items.get(options1).getCityList().get(option2).getAreaList() != null
                            && finalOptions1Items.get(options1).getCityList().get(option2).getAreaList().size() > 0;
                    String tx =
                            finalOptions1Items.get(options1).getName() +
                                    finalOptions1Items.get(options1).getCityList().get(option2).getName() +
                                    options3Items.get(options1).get(option2).get(options3);
                    mProvinceid = finalOptions1Items.get(options1).getCode();
                    mProvinceName = finalOptions1Items.get(options1).getName();
                    mCityId = finalOptions1Items.get(options1).getCityList().get(option2).getCode();
                    mCityName = finalOptions1Items.get(options1).getCityList().get(option2).getName();
                    mDistrictId = hasArea ? finalOptions1Items.get(options1).getCityList().get(option2).getAreaList().get(options3).getCode() : "";
                    mDistrictName = options3Items.get(options1).get(option2).get(options3);

                    Log.v("tags", "mProvinceid=" + mProvinceid + "---------mCityId=" + mCityId + "---------mDistrictId=" + mDistrictId);

                    String s = mProvinceName + "-" + mCityName + "-" + mDistrictName;

                    tv_province.setText(s);

                    mAreaName = mDistrictName;

                }
            })
                    .setCancelColor(getResources().getColor(R.color.theme))
                    .setSubmitColor(getResources().getColor(R.color.theme))
                    .build();

            // The linked three-level form makes the city and district columns follow the selected
            // province and city.
            pvOptions.setPicker(options1Items, options2Items, options3Items);
        } catch (JSONException e) {

        }

    }

    /**
     * Built once in selectProvince and shown by the province button.
     */
    OptionsPickerView pvOptions;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_province:
                // The keyboard is hidden first so it does not cover the picker.
                MyUtils.hideKeyBoard(tv_xuexiao, this);
                pvOptions.show();
                break;
            case R.id.btn_select_sex:
                selectMode = 0;
                Log.e("pvCustomOptions", "sexList--" + sexList.size());
                // setdata replaces the shared picker's title and entries before it is shown. It is
                // shown only when the list has entries.
                MyOptionPicker.setdata("选择性别", sexList);
                if (sexList != null && sexList.size() > 0) {
                    MyUtils.hideKeyBoard(tv_xuexiao, this);
                    MyOptionPicker.show();
                }
                break;
            case R.id.btn_select_yuanxiao:
                selectMode = 1;
                // selectList may still be empty if the school list has not arrived yet. Unlike the
                // gender branch, this one has no size check.
                MyOptionPicker.setdata("选择院系", selectList);
                Log.e("新闻标题列表", "学校列表 json2222222========" + new Gson().toJson(selectList));
                Log.e("新闻标题列表", "选择院系-----");
                // Posting to layout_container runs the keyboard hiding and the show on a later
                // pass of the UI thread, after the current click handling has finished.
                layout_container.post(new Runnable() {
                    @Override
                    public void run() {
                        MyUtils.hideKeyBoard(layout_container, ChangeYuanxiActivity.this);
                        MyOptionPicker.show();
                    }
                });
                break;
            case R.id.btn_submit:
                postContent();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}

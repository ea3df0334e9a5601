/*
 * Shows one member's profile read from the "MembersInfo" extra of the launching intent. The
 * toolbar shows the member's name or, when there is no name, a generic members title. init looks
 * up every view and then setProfileData fills the image and text fields; both run inside one try,
 * so an exception there is only logged and can leave the screen partly filled.
 */
package com.zensatra.directoryapp.screens;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zensatra.directoryapp.DirectoryBaseActivity;
import com.zensatra.directoryapp.R;
import com.zensatra.directoryapp.model.MembersInfo;

public class MemberDetailActivity extends DirectoryBaseActivity {

    SimpleDraweeView ivProfile;
    TextView tvName,tvMemberId,tvRelation,tvAddress,tvOfficeAddress,tvEmail,tvBirthdate,tvBloodGroup,tvMaritalStatus,
            tvProfession,tvQualification,tvCity,tvPincode,tvState,tvCountry,tvResPhone,tvMobile;
    Bundle bundle;
    MembersInfo membersInfo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        initToolBar();
        displayBack();

        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The caller must store a MembersInfo under exactly this key; a missing key leaves
            // membersInfo null, so only the fallback title and the bare layout are shown.
            membersInfo = (MembersInfo)bundle.get("MembersInfo");
        }
        if (membersInfo != null && !TextUtils.isEmpty(membersInfo.name)) {
            setToolbarTitle(membersInfo.name);
        } else {
            setToolbarTitle(getString(R.string.txt_members));
        }

        // init must run before setProfileData, because setProfileData writes to the views that
        // init assigns.
        try {
            init();
            setProfileData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        ivProfile = findViewById(R.id.ivProfile);
        tvRelation = findViewById(R.id.tvRelation);
        tvMemberId = findViewById(R.id.tvMemberId);
        tvName = findViewById(R.id.tvName);
        tvAddress = findViewById(R.id.tvAddress);
        tvOfficeAddress = findViewById(R.id.tvOfficeAddress);
        tvEmail = findViewById(R.id.tvEmail);
        tvBirthdate = findViewById(R.id.tvBirthdate);
        tvBloodGroup = findViewById(R.id.tvBloodGroup);
        tvMaritalStatus = findViewById(R.id.tvMaritalStatus);
        tvProfession = findViewById(R.id.tvProfession);
        tvQualification = findViewById(R.id.tvQualification);
        tvCity = findViewById(R.id.tvCity);
        tvPincode = findViewById(R.id.tvPincode);
        tvState = findViewById(R.id.tvState);
        tvCountry = findViewById(R.id.tvCountry);
        tvResPhone = findViewById(R.id.tvResPhone);
        tvMobile = findViewById(R.id.tvMobile);
    }

    private void setProfileData() {
        if (membersInfo != null) {
            // With a null or empty photo the image view keeps whatever its layout gives it.
            if (!TextUtils.isEmpty(membersInfo.photo)) {
                Uri uri;
                // A value starting with "http" is used as a full URL; any other value, such as
                // "a.jpg", is treated as a file name and appended to the members' image folder on
                // the directory site.
                if (membersInfo.photo.startsWith("http") || membersInfo.photo.startsWith("https")) {
                    uri = Uri.parse(membersInfo.photo);
                } else {
                    uri = Uri.parse("http://www.community-directory.example/images/members/" + membersInfo.photo);
                }
                ivProfile.setImageURI(uri);
            }

            // Null fields go straight to setText, and TextView shows null as empty text.
            tvName.setText(membersInfo.name);
            tvRelation.setText(membersInfo.relation);
            tvMemberId.setText(membersInfo.member_id);
            tvAddress.setText(membersInfo.res_add);
            tvOfficeAddress.setText(membersInfo.office_add);
            tvEmail.setText(membersInfo.email);
            tvBirthdate.setText(membersInfo.birth_date);
            tvBloodGroup.setText(membersInfo.blood);
            tvMaritalStatus.setText(membersInfo.marital_status);
            tvProfession.setText(membersInfo.proffession);
            tvQualification.setText(membersInfo.qualification);
            tvCity.setText(membersInfo.city);
            tvPincode.setText(membersInfo.pincode);
            tvState.setText(membersInfo.state);
            tvCountry.setText(membersInfo.country);
            tvResPhone.setText(membersInfo.res_phone);
            tvMobile.setText(membersInfo.mobile);
        }
    }
}

/*
 * Serves the self-registration endpoints: it reports whether registration and tenant mode are on,
 * looks up registration data by mobile, sends a six-digit SMS code, and uses that code to register
 * a user or reset a password. sendSms and sendSmsTenant first check whether the mobile is already
 * known, then call enterprise. enterprise sends the code through the SMS SDK and, only on success,
 * stores it in Redis for a few minutes under a key built from MOBILE_KEY and the mobile. register,
 * resetPasswd and resetPasswdTenant read that key back and compare it with the submitted code, so
 * a successful send must come first and still be unexpired. Every public endpoint catches its
 * exceptions and reports them as an error state and cause in the APIResult instead of throwing.
 */
package com.lc.ibps.cloud.oauth.server.provider;

import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.profile.IClientProfile;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.encrypt.EncryptUtil;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.ExceptionUtil;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.util.CaptchaUtils;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.oauth.server.service.IRegService;
import com.lc.ibps.cloud.redis.utils.RedisUtil;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.org.spi.SpiUserServiceUtil;
import com.lc.ibps.register.constants.RegDBConstants;
import com.lc.ibps.register.domain.RegData;
import com.lc.ibps.register.persistence.entity.RegDataPo;
import com.lc.ibps.register.vo.ChangePasswdVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = { "用户注册中心" }, value = "注册")
@Service
public class RegisterProvider extends BaseProvider implements IRegService {
	// Prefix of the Redis key that holds the pending SMS code. There is one key per mobile, so a
	// second send to the same number overwrites the first code.
	private static final String MOBILE_KEY = "register_mobile";
	/**
	 * validCode 3分钟过期
	 */
	private static final int expired = 3;

	@ApiOperation(value = "是否注册模式", notes = "是否注册模式")
	@Override
	public APIResult<Boolean> open() {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			// REGISTER_ENABLED is read directly. The catch only covers unexpected failures and
			// reports them as an auth error.
			result.setData(RegDBConstants.REGISTER_ENABLED);
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
			result.setCause(ExceptionUtil.analysisCause(e));
			logger.error(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.open.ex", new Object[]{ e }));
		}
		return result;
	}

	@ApiOperation(value = "是否租户模式", notes = "是否租户模式")
	@Override
	public APIResult<Boolean> openTenant() {
		APIResult<Boolean> result = new APIResult<Boolean>();
		try {
			result.setData(TenantUtil.isTenantEnabled());
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_SAAS_TENANT.getCode());
			result.setCause(ExceptionUtil.analysisCause(e));
			logger.error(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.openTenant.ex", new Object[]{ e }));
		}
		return result;
	}

	@ApiOperation(value = "获取注册信息", notes = "获取注册信息")
	@Override
	public APIResult<RegDataPo> get(@ApiParam(name = "mobile", value = "手机号码", required = true) @RequestParam(name = "mobile", required = true)  String mobile) {
		APIResult<RegDataPo> result = new APIResult<RegDataPo> ();
		try {
			// When registration is disabled the data stays null and the state is left unset, so
			// callers get a normal result with no body.
			if(RegDBConstants.REGISTER_ENABLED) {
				RegDataPo regDataPo = regDataRepository.getByMobile(mobile);
				result.setData(regDataPo);
			}
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
			result.setCause(ExceptionUtil.analysisCause(e));
			logger.error(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.get.ex", new Object[]{ e }));
		}
		return result;
	}

	@ApiOperation(value = "修改密码", notes = "修改密码", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> changePassword(@ApiParam(name = "changePasswdVo", value = "用户修改密码对象", required = true)@RequestBody(required = true) ChangePasswdVo changePasswdVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Only the first id is used. An empty array throws inside the try and comes back as an
			// error result.
			String[] userIds = changePasswdVo.getUserIds();
			String primitivePassword = changePasswdVo.getPrimitivePassword();
			String newPassword = changePasswdVo.getNewPassword();
			String repeatPassword = changePasswdVo.getRepeatPassword();
			// The submitted old password is hashed with SHA-256 and compared with the stored
			// value. The checks then run in order: wrong old password, new and repeat differ, new
			// equals old. The first failing check decides the message.
			String enPassword = EncryptUtil.encryptSha256(primitivePassword);
			RegDataPo regPo = regDataRepository.get(userIds[0]);
			if(!enPassword.equals(regPo.getPassWd())){
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.changePassword.ex.incorrect"));
			}
			if(!newPassword.equals(repeatPassword)) {
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.changePassword.ex.notEqual"));
			}
			// This compares plaintext old and new values, so a new password identical to the old
			// one is refused even though the old one was already verified.
			if(primitivePassword.equals(newPassword)) {
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.changePassword.ex.equal"));
			}
			// The record fetched above carries the new value into a RegData domain object, and its
			// updatePasswd performs the write.
			regPo.setPassWd(newPassword);
			RegData regData = regDataRepository.newInstance(regPo);
			regData.updatePasswd();
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
			// The analysed cause is embedded in a localized template, so the caller sees both the
			// generic failure text and the specific reason.
			result.setCause(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.changePassword.ex", new Object[]{ ExceptionUtil.analysisCause(e) }));
			logger.error(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.changePassword.ex", new Object[]{ e }));
		}
		return result;
	}

	/**
	 * 注册
	 */
	@ApiOperation(value = "注册", notes = "传入注册对象", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
    @Signature
	@Override
	public APIResult<Void> register(@ApiParam(name = "regDataPo", value = "用户注册对象", required = true) @RequestBody(required = true) RegDataPo regDataPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			String code = regDataPo.getValidCode();
			// The value is null if no code was sent for this mobile or if the stored code has
			// expired.
			String validCode = RedisUtil.redisTemplateString.opsForValue().get(appConfig.getRedisKey(MOBILE_KEY, regDataPo.getMobile()));
			if(validCode == null){
				throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.ex.validCode"));
			}
			// The comparison ignores case. A null submitted code never matches, so it is reported
			// as a wrong code rather than a missing one.
			if(!validCode.equalsIgnoreCase(code)){
				throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.ex.code"));
			}
			// The mobile is checked against the repository before the domain object is built and
			// created.
			regDataRepository.isExist(regDataPo.getMobile());
			RegData regData = regDataRepository.newInstance(regDataPo);
			regData.create();
			// The code is removed only after create returns. If create throws, the code stays in
			// Redis and the same code can be retried until it expires.
			RedisUtil.redisTemplateString.delete(appConfig.getRedisKey(MOBILE_KEY, regDataPo.getMobile()));
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.register"));
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
			result.setCause(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.register.ex.failure", new Object[]{ ExceptionUtil.analysisCause(e) }));
			logger.error(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.register.ex", new Object[]{ e }));
		}
		return result;
	}

	/**
	 * 重置密码
	 */
	@ApiOperation(value = "重置密码-用户注册使用", notes = "传入注册对象", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
    @Signature
	@Override
	public APIResult<Void> resetPasswd(@ApiParam(name = "regDataPo", value = "用户注册对象", required = true) @RequestBody(required = true) RegDataPo regDataPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			String code = regDataPo.getValidCode();
			String validCode = RedisUtil.redisTemplateString.opsForValue().get(appConfig.getRedisKey(MOBILE_KEY, regDataPo.getMobile()));
			if(validCode == null){
				throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.ex.validCode"));
			}
			if(!validCode.equalsIgnoreCase(code)){
				throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.resetPasswd.ex.code"));
			}
			// The submitted password is saved first because the next line replaces regDataPo with
			// the stored record. If that lookup yields null, setPassWd throws and the catch
			// reports the failure.
			String pwd = regDataPo.getPassWd();
			regDataPo = regDataRepository.getByMobile(regDataPo.getMobile());
			regDataPo.setPassWd(pwd);
			RegData regData = regDataRepository.newInstance(regDataPo);
			regData.updatePasswd();
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.resetPasswd"));
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
			result.setCause(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.resetPasswd.ex", new Object[]{ ExceptionUtil.analysisCause(e) }));
			logger.error(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.resetPasswd.ex", new Object[]{ e }));
		}
		return result;
	}

	/**
	 * 重置密码
	 */
	@ApiOperation(value = "重置密码-企业注册使用", notes = "传入注册对象", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
    @Signature
	@Override
	public APIResult<Void> resetPasswdTenant(@ApiParam(name = "regDataPo", value = "用户注册对象", required = true) @RequestBody(required = true) RegDataPo regDataPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			String code = regDataPo.getValidCode();
			String validCode = RedisUtil.redisTemplateString.opsForValue().get(appConfig.getRedisKey(MOBILE_KEY, regDataPo.getMobile()));
			if(validCode == null){
				throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.ex.validCode"));
			}
			if(!validCode.equalsIgnoreCase(code)){
				throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.ex.code"));
			}
			// Tenant accounts are not in the registration repository, so the password update goes
			// to the SPI user service, which is loaded on each call.
			SpiUserService service = SpiUserServiceUtil.load();
			service.updateTenantPassword(regDataPo.getMobile(), regDataPo.getPassWd());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.resetPasswd"));
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
			result.setCause(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.resetPasswd.ex", new Object[]{ ExceptionUtil.analysisCause(e) }));
			logger.error(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.resetPasswd.ex", new Object[]{ e }));
		}
		return result;
	}

	/**
	 * 发送验证码
	 */
	@ApiOperation(value = "发送验证码", notes = "传入注册对象")
	@Override
	public APIResult<Void> sendSms(@ApiParam(name = "mobile", value = "手机号码", required = true) @RequestParam(name = "mobile", required = true)  String mobile
							, @ApiParam(name = "forget", value = "是否重置密码", required = true) @RequestParam(name = "forget", required = true)  boolean forget) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			//先判断是否存在
			RegDataPo po = regDataRepository.getByMobile(mobile);
			// forget=true (reset) requires an existing registration, and forget=false (new
			// registration) requires none. For example, a reset request for an unknown mobile
			// fails here before any SMS is sent.
			if (forget && BeanUtils.isEmpty(po)) {
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.sendSms.ex.notExist"));
			} else if (!forget && BeanUtils.isNotEmpty(po)) {
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.sendSms.ex.registered"));
			}
			// sms.model defaults to "enterprise". Any other value skips sending, so the caller
			// gets an empty successful result and no code is stored.
			String model = AppUtil.getProperty("sms.model", "enterprise");
			if("enterprise".equalsIgnoreCase(model)) {
				// The result is replaced by enterprise's own result, which carries either the
				// success message or the send-failure state.
				result = enterprise(mobile);
			}
		} catch (OrgException e) {
			result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
			result.setCause(ExceptionUtil.analysisCause(e));
			logger.error(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.sendSms.ex.error", new Object[]{ e }));
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
			result.setCause(ExceptionUtil.analysisCause(e));
			logger.error(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.sendSms.ex.error", new Object[]{ e }));
		}
		return result;
	}

	/**
	 * 发送验证码
	 */
	@ApiOperation(value = "发送验证码", notes = "传入注册对象")
	@Override
	public APIResult<Void> sendSmsTenant(@ApiParam(name = "mobile", value = "手机号码", required = true) @RequestParam(name = "mobile", required = true)  String mobile
			, @ApiParam(name = "forget", value = "是否重置密码", required = true) @RequestParam(name = "forget", required = true)  boolean forget) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			//先判断是否存在
			SpiUserService service = SpiUserServiceUtil.load();
			// Whether the mobile is known is decided by the SPI user service, not by the
			// registration repository used in sendSms.
			boolean isTenantUser = service.isTenantUser(mobile);
			// This applies the same rule as sendSms: a reset needs an existing tenant user, and a
			// new registration needs the mobile to be unused.
			if (forget && !isTenantUser) {
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.sendSms.ex.notExist"));
			} else if (!forget && isTenantUser) {
				throw new OrgException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.sendSms.ex.registered"));
			}
			String model = AppUtil.getProperty("sms.model", "enterprise");
			if("enterprise".equalsIgnoreCase(model)) {
				result = enterprise(mobile);
			}
		} catch (OrgException e) {
			result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
			result.setCause(ExceptionUtil.analysisCause(e));
			logger.error(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.sendSms.ex.error", new Object[]{ e }));
		} catch (Exception e) {
			result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
			result.setCause(ExceptionUtil.analysisCause(e));
			logger.error(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.sendSms.ex.error", new Object[]{ e }));
		}
		return result;
	}

	// Reads the SMS credentials, sign name and template code from properties and builds a fresh
	// client for each call. It then sends a random six-digit code to the mobile. ClientException
	// from the SDK propagates to the caller's generic catch.
	private APIResult<Void> enterprise(String mobile) throws ClientException {
		APIResult<Void> result = new APIResult<Void>();
		String smsApiAppkey = AppUtil.getProperty("enterprise.sms.api.appkey");
		String smsApiSecret = AppUtil.getProperty("enterprise.sms.api.secret");
		String smsApiSignName = AppUtil.getProperty("enterprise.sms.api.signName");
		String smsApiTemplateCode = AppUtil.getProperty("enterprise.sms.api.templateCode");

		// These are JVM-wide system properties, so the 10000 ms connect and read timeouts also
		// apply to every other sun.net client in the process.
		System.setProperty("sun.net.client.defaultConnectTimeout", "10000");
		System.setProperty("sun.net.client.defaultReadTimeout", "10000");
		final String product = "Dysmsapi";
		// The profile binds the region to the configured key pair, and addEndpoint registers the
		// SMS product endpoint for that region before the client is created.
		IClientProfile profile = DefaultProfile.getProfile("cn-hangzhou", smsApiAppkey, smsApiSecret);
		DefaultProfile.addEndpoint("cn-hangzhou", "cn-hangzhou", product);
		IAcsClient acsClient = new DefaultAcsClient(profile);

		SendSmsRequest request = new SendSmsRequest();
		request.setSysMethod(MethodType.POST);
		request.setPhoneNumbers(mobile);
		request.setSignName(smsApiSignName);
		request.setTemplateCode(smsApiTemplateCode);
		// This is a six-digit numeric code. Because it contains digits only, it can be
		// concatenated into the JSON template parameter without escaping.
		String captcha = CaptchaUtils.generateNum(6);
		// The template expects a parameter named number. For example, code 482913 becomes
		// {"number":"482913"}.
		request.setTemplateParam("{\"number\":\""+ captcha +"\"}");
		SendSmsResponse sendSmsResponse = acsClient.getAcsResponse(request);
		// Only the response code "OK" counts as sent. A null code or any other value takes the
		// failure branch.
		if (sendSmsResponse.getCode()!=null && sendSmsResponse.getCode().equals("OK")) {
			// The code is stored only after a confirmed send, with a TTL of expired minutes. A
			// failed send leaves any earlier code in place until its own expiry.
			RedisUtil.redisTemplateString.opsForValue().set(appConfig.getRedisKey(MOBILE_KEY, mobile), captcha, expired, TimeUnit.MINUTES);
			// The log masks the mobile by keeping the first three characters and everything from
			// index 7 on. For example, 13812345678 is logged as 138****5678. This needs at least
			// seven characters, or substring throws.
			logger.info(mobile.substring(0,3) + "****" +mobile.substring(7) + I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.personal.captcha"));
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.personal"));
		} else {
			// On failure the state is set to an auth error with a generic localized cause, and the
			// SDK's response code is not passed back to the caller.
			result.setState(StateEnum.ERROR_SYSTEM_AUTH.getCode());
			result.setCause(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.RegisterProvider.personal.failure"));
		}
		return result;
	}
}

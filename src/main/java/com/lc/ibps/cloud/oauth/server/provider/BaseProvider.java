/*
 * Base class for OAuth providers: it checks clients and users before a login or token grant goes
 * ahead. Client checks start from a lookup by client id, then optionally check the secret, expiry
 * and status, then the scope or grant type. User login picks a lookup route
 * (registration-by-mobile, tenant SPI, or default SPI), then runs status, password and
 * password-age checks. Failed passwords are counted in Redis per account, which drives captcha and
 * lockout. Small helpers also make ids and keep Redis lists of cache keys that are later deleted
 * as a group.
 */
package com.lc.ibps.cloud.oauth.server.provider;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.lang.UUID;

import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.api.org.service.IPartyEmployeeMgrService;
import com.lc.ibps.api.tenant.service.ITenantQueryService;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.constants.GrantType;
import com.lc.ibps.auth.constants.Scope;
import com.lc.ibps.auth.persistence.entity.AuthClientPo;
import com.lc.ibps.auth.repository.AuthClientRepository;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.framework.model.OperatorParamter;
import com.lc.ibps.base.web.context.RequestContext;
import com.lc.ibps.cloud.identifier.IdGenerator;
import com.lc.ibps.cloud.identifier.config.IdConfig;
import com.lc.ibps.cloud.oauth.entity.LoginVo;
import com.lc.ibps.cloud.oauth.exception.ExcessiveAttemptsException;
import com.lc.ibps.cloud.oauth.exception.ExpiredAccountException;
import com.lc.ibps.cloud.oauth.exception.ExpiredCredentialsException;
import com.lc.ibps.cloud.oauth.exception.ExpiredSecretException;
import com.lc.ibps.cloud.oauth.exception.InactiveException;
import com.lc.ibps.cloud.oauth.exception.IncorrectCredentialsException;
import com.lc.ibps.cloud.oauth.exception.LockedAccountException;
import com.lc.ibps.cloud.oauth.exception.ManyIncorrectCredentialsException;
import com.lc.ibps.cloud.oauth.exception.NopassException;
import com.lc.ibps.cloud.oauth.exception.PenddingException;
import com.lc.ibps.cloud.oauth.exception.UnknownAccountException;
import com.lc.ibps.cloud.oauth.helper.RegDataToUser;
import com.lc.ibps.cloud.oauth.server.config.TokenConfig;
import com.lc.ibps.cloud.oauth.server.config.UserConfig;
import com.lc.ibps.cloud.oauth.server.config.UserLimitConfig;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.redis.config.AppConfig;
import com.lc.ibps.cloud.redis.utils.RedisUtil;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.cloud.utils.SecrectUtil;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;
import com.lc.ibps.org.auth.repository.UserSecurityRepository;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserLimitRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.org.spi.SpiUserService;
import com.lc.ibps.org.spi.SpiUserServiceUtil;
import com.lc.ibps.register.constants.RegDBConstants;
import com.lc.ibps.register.domain.RegData;
import com.lc.ibps.register.persistence.entity.RegDataPo;
import com.lc.ibps.register.repository.RegDataRepository;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.util.Assert;

/**
 * 授权认证基类
 */
public class BaseProvider extends GenericProvider {
	/**
	 * Built from getClass(), so each subclass logs under its own class name.
	 */
	protected Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private IdGenerator idGenerator;
	@Autowired
	protected PartyUserRepository partyUserRepository;
	@Autowired
	protected DefaultPartyUserRepository defaultPartyUserRepository;
	@Resource
	protected IPartyEmployeeMgrService employeeService;
	@Autowired
	protected PartyEmployeeRepository partyEmployeeRepository;
	@Autowired
	protected AuthClientRepository authClientRepository;
	@Autowired
	protected PartyUserLimitRepository partyUserLimitRepository;
	@Autowired
	protected UserSecurityRepository userSecurityRepository;
	@Resource
	protected PartyOrgRepository partyOrgRepository;
	@Resource
	protected PartyPositionRepository partyPositionRepository;
	@Resource
	protected PartyUserGroupRepository partyUserGroupRepository;
	@Resource
	protected PartyGroupRepository partyGroupRepository;
	@Autowired
	protected DefaultPartyRoleRepository defaultPartyRoleRepository;
	/**
	 * Injected lazily, so the repository is resolved only when first used; it is used only on the
	 * registration-login paths guarded by RegDBConstants.REGISTER_ENABLED.
	 */
	@Resource
	@Lazy
	protected RegDataRepository regDataRepository;
	@Resource
	protected ITenantQueryService tenantQueryService;

	// 配置
	@Autowired
	protected TokenConfig tokenConfig;
	@Autowired
	protected AppConfig appConfig;
	@Autowired
	protected UserConfig userConfig;
	@Autowired
	protected UserLimitConfig userLimitConfig;
	@Autowired
	private IdConfig idConfig;

	/**
	 * Existence-only check: no secret, expiry or status is looked at, so the scope and grant-type
	 * overloads built on it accept a client from its id alone.
	 */
	protected AuthClientPo validate(String clientId) {
		AuthClientPo client = authClientRepository.getByClientId(clientId);
		if (BeanUtils.isEmpty(client)) {
			throw new BaseException("授权不存在");
		}
		return client;
	}

	protected AuthClientPo validateScope(String clientId, String scope) {
		AuthClientPo client = this.validate(clientId);
		validateScope(scope, client);
		return client;
	}

	protected AuthClientPo validateGrantType(String clientId, String grantType) {
		AuthClientPo client = this.validate(clientId);
		validateGrantType(grantType, client);
		return client;
	}

	/**
	 * Checks run in a fixed order: secret, then expire time, then blank status, then the pending,
	 * no-pass and expired statuses. A client with a wrong secret is always reported as such,
	 * whatever its status; any status other than those three passes.
	 */
	protected AuthClientPo validate(String clientId, String clientSecret) {
		AuthClientPo client = this.validate(clientId);
		if (!client.getClientSecret().equals(clientSecret)) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.validate.ex.secret"));
		}
		// Same DateUtil.compare(expiry, now) test that expriedPassword uses for password age.
		if (DateUtil.compare(client.getExpireTime(), new Date())) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.validate.ex.expireTime"));
		}
		if (StringUtil.isBlank(client.getStatus())) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.validate.ex.statusIsEmpty"));
		}
		if (ClientStatus.PEDDING.getValue().equalsIgnoreCase(client.getStatus())) {
			throw new PenddingException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.validate.ex.pending"));
		}
		if (ClientStatus.NOPASS.getValue().equalsIgnoreCase(client.getStatus())) {
			throw new NopassException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.validate.ex.nopass"));
		}
		if (ClientStatus.EXPIRED.getValue().equalsIgnoreCase(client.getStatus())) {
			throw new ExpiredSecretException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.validate.ex.expired"));
		}

		return client;
	}

	/**
	 * Full client check (secret, expiry, status) followed by the scope check.
	 */
	protected AuthClientPo validateScope(String clientId, String clientSecret, String scope) {
		AuthClientPo client = this.validate(clientId, clientSecret);
		validateScope(scope, client);
		return client;
	}

	/**
	 * 验证作用域
	 * 
	 * @param scope
	 *            作用域
	 * @param client
	 *            客户端
	 */
	private void validateScope(String scope, AuthClientPo client) {
		// Unknown scope names are rejected before the client is consulted, so this message differs
		// from the "not supported" one below.
		if (!Scope.isValid(scope)) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.validateScope.ex.notExist"));
		}
		// contains is a substring test on the client's stored scope string. For example, scope
		// "read" passes when the client holds "read,write".
		if (StringUtil.isBlank(client.getScope()) || !client.getScope().contains(scope)) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.validateScope.ex.notSupport", new Object[] {scope}));
		}
	}

	/**
	 * Full client check (secret, expiry, status) followed by the grant-type check.
	 */
	protected AuthClientPo validateGrantType(String clientId, String clientSecret, String grantType) {
		AuthClientPo client = this.validate(clientId, clientSecret);
		validateGrantType(grantType, client);
		return client;
	}

	/**
	 * 验证授权类型
	 * 
	 * @param grantType
	 *            授权类型
	 * @param client
	 *            客户端
	 */
	private void validateGrantType(String grantType, AuthClientPo client) {
		// Same two-step rule as the scope check: the grant type must be known, then appear as a
		// substring of the client's grantTypes string.
		if (!GrantType.isValid(grantType)) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.validateGrantType.ex.notExist"));
		}
		// A blank grantTypes is split out so that contains is never called on null; it gives the
		// same "not supported" message.
		if (StringUtil.isBlank(client.getGrantTypes())) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.validateGrantType.ex.notSupport", new Object[] {grantType}));
		}
		if (!client.getGrantTypes().contains(grantType)) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.validateGrantType.ex.notSupport", new Object[] {grantType}));
		}
	}

	/**
	 * 根据账号获取用户
	 * 
	 * @param account
	 *            账号
	 * @param removePasswd
	 *            是否删除登录密码及校验码，如果不删除在返回登录信息等地方有安全隐患
	 * @return
	 */
	private PartyUserPo getByAccount(String account, boolean removePasswd, OperatorParamter... operatorParamters) {
		// Fails fast on a null or blank account before any lookup.
		Assert.hasText(account, "account is empty.");
		PartyUserPo user = null;
		//是否开启了短信登录
		if (RegDBConstants.REGISTER_ENABLED) {
			// In registration mode only mobile numbers are accepted, and the user is built from
			// the registration record, not the user service.
			if (!StringValidator.isMobile(account)) {
				throw new BaseException("account is not phone number.");
			}
			RegDataPo regDataPo = this.regDataRepository.getByMobile(account);
			if (regDataPo != null) {
				user = RegDataToUser.toUser(regDataPo);
			}
		} else {
			// loadDefault is used here, whereas the tenant lookup uses load(). The operator
			// parameters, such as the client key, go only down this branch.
			SpiUserService service = SpiUserServiceUtil.loadDefault();
			user = service.getByAccount(account, operatorParamters);
		}

		// Returns null when nothing is found. Clearing password and dataCheck only when asked lets
		// login keep the password for matching.
		if (BeanUtils.isNotEmpty(user) && removePasswd) {
			user.setPassword(null);
			user.setDataCheck(null);
		}
		return user;
	}

	/**
	 * 根据参数登录
	 * 
	 * @param loginVo
	 * @return
	 */
	private PartyUserPo loginByAccount(LoginVo loginVo) {
		// removePasswd is false because login must compare the stored password; the clientKey is
		// passed to the user service as an operator parameter.
		String account = loginVo.getUsername();
		String password = loginVo.getPassword();
		PartyUserPo user = this.getByAccount(account, false, OperatorParamter.Builder.create().add("clientKey", loginVo.getClientKey()).build());
		return login(password, user);
	}

	/**
	 * Goes through getByAccount(LoginVo), which may already fall back to the plain account lookup.
	 * login then throws rather than return an empty user.
	 */
	private PartyUserPo loginTenant(LoginVo loginVo) {
		PartyUserPo user = getByAccount(loginVo, false);
		return login(loginVo.getPassword(), user);
	}

	/**
	 * 根据账号获取租户用户
	 * 
	 * @param loginVo
	 * @param removePasswd
	 *            是否删除登录密码，如果不删除在返回登录信息等地方有安全隐患
	 * @return
	 */
	private PartyUserPo getTenantUserByAccount(LoginVo loginVo, boolean removePasswd) {
		// The tenant SPI gets the raw password, tenant id, tenant code and admin flag; the flag is
		// sent as the string "true" or "false".
		Assert.hasText(loginVo.getUsername(), "account is empty.");
		SpiUserService service = SpiUserServiceUtil.load();
		PartyUserPo user = service.getByAccount(loginVo.getUsername(), OperatorParamter.Builder.create()
				.add("password", loginVo.getPassword())
				.add("tenantId", loginVo.getTenantId())
				.add("tenantCode", loginVo.getTenantCode())
				.add("admin", loginVo.isAdmin() + "")
				.build());
		if (BeanUtils.isNotEmpty(user) && removePasswd) {
			user.setPassword(null);
			user.setDataCheck(null);
		}
		return user;
	}

	/**
	 * The tenant lookup is tried first when tenancy is on. An empty result falls back to the plain
	 * account lookup, which does not pass the login object's extra fields.
	 */
	protected PartyUserPo getByAccount(LoginVo loginVo, boolean removePasswd) {
		PartyUserPo user = null;
		if (TenantUtil.isTenantEnabled()) {
			user = getTenantUserByAccount(loginVo, removePasswd);
		}
		if (BeanUtils.isEmpty(user)) {
			user = this.getByAccount(loginVo.getUsername(), removePasswd);
		}
		return user;
	}

	/**
	 * With tenancy off, user stays null and loginByAccount does the work. With tenancy on,
	 * loginTenant either returns a user or throws, so its exception is what the caller sees.
	 */
	protected PartyUserPo login0(LoginVo loginVo) {
		PartyUserPo user = null;
		if (TenantUtil.isTenantEnabled()) {
			user = loginTenant(loginVo);
		}
		if (BeanUtils.isEmpty(user)) {
			user = loginByAccount(loginVo);
		}
		return user;
	}

	/**
	 * 验证账户及密码是否正确
	 * 
	 * @param password
	 *            密码
	 * @param user
	 *            用户
	 */
	private PartyUserPo login(String password, PartyUserPo user) {
		// A missing user is reported before any status or password check, so no retry counter is
		// touched for unknown accounts.
		if (BeanUtils.isEmpty(user)) {
			throw new UnknownAccountException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.login.ex.unknown"));
		}

		String account = user.getAccount();
		String status = user.getStatus();
		// 未开启注册登录时校验用户状态
		if (!RegDBConstants.REGISTER_ENABLED) {
			// Status is checked only outside registration mode and only when set; a user with no
			// status skips verifyStatus.
			if (BeanUtils.isNotEmpty(status)) {
				verifyStatus(status);
			}
		}

		// 验证密码是否正确
		matchPassword(account, password, user);

		// 验证密码是否过期
		expriedPassword(user);

		// 清空重试次数
		String key = appConfig.getRedisKey("login.retry", account);
		// The retry counter is cleared only after both the password and password-age checks pass.
		// A correct password that has expired does not reset the count.
		RedisUtil.redisTemplateString.delete(key);

		// 更新注册用户的最后登录时间和登录次数
		if(RegDBConstants.REGISTER_ENABLED && StringValidator.isMobile(account)) {
			// Registration mode only: the record is read again by mobile, and its last-login time
			// and login count are updated. A null count becomes 1 and any other value goes up by
			// one.
			RegDataPo regDataPo =this.regDataRepository.getByMobile(account);
			if (regDataPo != null) {
				regDataPo.setLastLoginTime(new Date());
				regDataPo.setLoginTimes(BeanUtils.isEmpty(regDataPo.getLoginTimes()) ? 1L : regDataPo.getLoginTimes() + 1L);
				RegData regDataDomain = regDataRepository.newInstance(regDataPo);
				regDataDomain.update();
			}
		}
		return user;
	}

	/**
	 * Each listed status maps to its own exception type; DISABLED reuses ExpiredAccountException
	 * with its own message. Any status not listed passes.
	 */
	private void verifyStatus(String status) {
		if (StringUtil.isBlank(status)) {
			throw new BaseException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.verifyStatus.ex.statusIsEmpty"));
		}
		if (UserStatus.INACTIVE.getValue().equalsIgnoreCase(status)) {
			throw new InactiveException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.verifyStatus.ex.inactive"));
		}
		if (UserStatus.LOCKED.getValue().equalsIgnoreCase(status)) {
			throw new LockedAccountException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.verifyStatus.ex.locked"));
		}
		if (UserStatus.EXPIRED.getValue().equalsIgnoreCase(status)) {
			throw new ExpiredAccountException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.verifyStatus.ex.expired"));
		}
		if (UserStatus.DISABLED.getValue().equalsIgnoreCase(status)) {
			throw new ExpiredAccountException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.verifyStatus.ex.disabled"));
		}
		if (UserStatus.DELETED.getValue().equalsIgnoreCase(status)) {
			throw new UnknownAccountException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.verifyStatus.ex.deleted"));
		}
	}

	/**
	 * 校验密码，不匹配时按账号在缓存中累计错误次数（次日零点过期），<br/>
	 * 达到锁定次数时锁定账号（未开启限制则提示密码错误），<br/>
	 * 达到验证码次数时为当前IP开启验证码。<br/>
	 * 
	 * @param account
	 *            当前登录账号
	 * @param password
	 *            当前登录密码
	 * @param user
	 *            当前用户
	 */
	private void matchPassword(String account, String password, PartyUserPo user) {
		// This runs before any comparison, so it applies even to logins that skip the password
		// with the request secret.
		userLimitConfig.verifyNoLogin(account);
		// A password equal to the request secret value skips the comparison, so no retry is
		// counted and the stored password is never read.
		if (SecrectUtil.getRequestSecretValue().equals(password)) {
			// 请求密钥匹配时免密码登录
			logger.debug("Login from other sysytem.");
		} else {
			// 对密码进行加密
			password = userConfig.encrypt(password);
			// The stored password is compared with userConfig.encrypt(password), so it must hold
			// the encrypted form.
			if (!user.getPassword().equals(password)) {
				logger.warn("password mismatch for account {}.", account);
				// The account-scoped counter is raised with Redis INCR, so concurrent failures
				// each get a distinct count. The first failure creates the key with value 1.
				String key = appConfig.getRedisKey("login.retry", account);
				// 记录重试次数（原子累加）
				long realRetry = RedisUtil.redisTemplateInteger.opsForValue().increment(key);
				int validRetry = userConfig.getCaptcha().getRetry();
				int lockRetry = userLimitConfig.getRetry();

				// 次数明天过期
				Date unlockTime = getTomorrowDate();
				// The expiry is reset on every failure to the next midnight, so the count covers
				// failures since then and is gone at midnight.
				RedisUtil.redisTemplateInteger.expireAt(key, unlockTime);

				// The lock threshold is tested before the captcha threshold. For example, with
				// captcha at 3 and lock at 5: failures 1–2 give a plain error, 3–4 set the captcha
				// flag, and 5 or more lock the account if limits are enabled, or else give a plain
				// error.
				if (realRetry >= lockRetry) {
					if (userLimitConfig.isEnabled()) {
						this.employeeService.lockByAccount(account, userLimitConfig.getMode(), userLimitConfig.getTime());
						throw new ExcessiveAttemptsException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.matchPassword.ex.locked"));
					} else {
						throw new IncorrectCredentialsException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.matchPassword.ex.incorrect"));
					}
				} else if (realRetry >= validRetry) {
					// The captcha flag is keyed by client IP, not by account, and also expires at
					// the next midnight.
					String captchaKey = appConfig.getRedisKey("login.captcha", RequestUtil.getIpAddr(RequestContext.getHttpServletRequest()));
					RedisUtil.redisTemplateString.opsForValue().set(captchaKey, "Y");
					Date expireTime = getTomorrowDate();
					RedisUtil.redisTemplateString.expireAt(captchaKey, expireTime);
					logger.warn(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.matchPassword.ex.captcha", new Object[] {account}));
					throw new ManyIncorrectCredentialsException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.matchPassword.ex.incorrect"));
				} else {
					throw new IncorrectCredentialsException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.matchPassword.ex.incorrect"));
				}
			}
		}
	}

	protected void unlockByAccount(String account){
		this.employeeService.unlockByAccount(account);
	}

	/**
	 * 验证密码是否过期
	 * 
	 * @param user
	 *            当前用户
	 */
	private void expriedPassword(PartyUserPo user) {
		// With no default security policy, passwords never expire.
		UserSecurityPo userSecurityPo = this.userSecurityRepository.getDefaultUserSecurity();
		if (BeanUtils.isEmpty(userSecurityPo)) {
			return;
		}
		int limit = userSecurityPo.getTimeLimit();// 有效期

		Date createTime = user.getCreateTime();// 创建时间
		Date updateTime = user.getUpdateTime();// 更新时间
		// Age runs from the last update, else from creation, else from now. For example, updated
		// on day 1 with a 90-day limit gives an expiry on day 91.
		Date time = BeanUtils.isEmpty(updateTime) ? createTime : updateTime;
		if (BeanUtils.isEmpty(time)) {
			time = new Date();
		}
		Date exprieTime = DateUtil.addDays(time, limit);// 过期时间
		Date currentTime = new Date();// 当前时间
		if (DateUtil.compare(exprieTime, currentTime)) {
			throw new ExpiredCredentialsException(I18nUtil.getMessage("com.lc.ibps.cloud.oauth.server.provider.BaseProvider.expriedPassword.ex"));
		}
	}

	/**
	 * 当前天的第二天的零点
	 * 
	 * @return 第二天的零点
	 */
	private Date getTomorrowDate() {
		// Adds one day, then zeroes hours, minutes, seconds and milliseconds. A call at 14:30
		// yields 00:00:00.000 of the next day.
		Date date = new Date();
		date = DateUtil.addDays(date, 1);
		date = DateUtil.setHours(date, 0);
		date = DateUtil.setMinutes(date, 0);
		date = DateUtil.setSeconds(date, 0);
		date = DateUtil.setMilliseconds(date, 0);
		return date;
	}

	/**
	 * 获取当前时间加上锁定时长（分钟）后的时间
	 * 
	 * @return 锁定时间
	 */
	protected Date getExpriedDate() {
		// Now plus userLimitConfig.getTime() minutes: with 30, the result is half an hour ahead.
		DateTime dt = cn.hutool.core.date.DateUtil.offsetMinute(new Date(), userLimitConfig.getTime());
		return dt.toJdkDate();// now plus lockTime
	}

	/**
	 * 获取UUID
	 * 
	 * @return
	 */
	protected String uuid() {
		// Type "SnowFlake" uses the id generator. Any other type, including "uuid", yields a
		// 32-character hex UUID without dashes from toString(true).
		if ("SnowFlake".equalsIgnoreCase(idConfig.getType())) {
			return idGenerator.getId();
		} else if ("uuid".equalsIgnoreCase(idConfig.getType())){
			return UUID.fastUUID().toString(true);
		}else{
			// 生成不带-的ID
			return UUID.fastUUID().toString(true);
		}
	}

	/**
	 * Clears the old list before pushing, so the previously listed keys are deleted and the list
	 * holds only the new entries.
	 */
	protected void cleanAndCacheKeys(String key, String... cacheKeys) {
		this.cleanCacheKeys(key);
		this.cacheKeys(key, cacheKeys);
	}

	/**
	 * A blank key or an empty array is a no-op. Each push appends and resets the list's
	 * time-to-live to tokenConfig.getRemind() seconds.
	 */
	protected void cacheKeys(String key, String... cacheKeys) {
		if (StringUtil.isBlank(key) || BeanUtils.isEmpty(cacheKeys)) {
			return;
		}
		long size = RedisUtil.redisTemplateString.opsForList().rightPushAll(key, cacheKeys);
		RedisUtil.redisTemplateString.expire(key, tokenConfig.getRemind(), TimeUnit.SECONDS);
		logger.debug("{} size {}.", key, size);
	}

	/**
	 * Deletes every key named in the list, then the list itself. LRANGE end indexes are inclusive
	 * and clamped, so asking up to size still returns all entries.
	 */
	protected void cleanCacheKeys(String key) {
		if (StringUtil.isBlank(key)) {
			return;
		}
		long size = RedisUtil.redisTemplateString.opsForList().size(key);
		logger.debug("{} size {}.", key, size);

		List<String> keys = RedisUtil.redisTemplateString.opsForList().range(key, 0, size);
		RedisUtil.redisTemplateString.delete(keys);
		RedisUtil.redisTemplateString.delete(key);
	}
}

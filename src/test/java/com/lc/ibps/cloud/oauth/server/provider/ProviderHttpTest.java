/*
 * Shared base for tests that call the registration endpoints through MockMvc inside a full Spring
 * context. call() runs a request and parses the JSON body into a Map, get() and post() prefix
 * paths with /register/, and post() sends the mobile, passWd and validCode fields. code() reads
 * the SMS verification code for a mobile back from Redis, letting subclasses finish each flow
 * without receiving a message.
 */
package com.lc.ibps.cloud.oauth.server.provider;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import cn.hutool.core.util.RandomUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.cloud.redis.config.AppConfig;
import com.lc.ibps.cloud.redis.utils.RedisUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 经由HTTP调用注册服务；短信验证码经由AliyunSmsStub发送（HTTP_PROXY指向它）
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
abstract class ProviderHttpTest {
	@Autowired
	MockMvc mockMvc;
	@Autowired
	AppConfig appConfig;
	@Autowired
	RegisterProvider provider;

	Map<?, ?> call(MockHttpServletRequestBuilder request) throws Exception {
		String body = mockMvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		// The body is decoded as UTF-8 so Chinese messages compare intact; Jackson reads small
		// JSON numbers as Integer, which is why state is compared with the int 200.
		return new ObjectMapper().readValue(body, Map.class);
	}

	Map<?, ?> get(String path) throws Exception {
		return call(MockMvcRequestBuilders.get("/register/" + path));
	}

	Map<?, ?> post(String path, String mobile, String passWd, String validCode) throws Exception {
		// Values are inserted unescaped, so they must not contain quotes or backslashes.
		String json = String.format("{\"mobile\":\"%s\",\"passWd\":\"%s\",\"validCode\":\"%s\"}", mobile, passWd, validCode);
		return call(MockMvcRequestBuilders.post("/register/" + path).contentType(MediaType.APPLICATION_JSON).content(json));
	}

	/**
	 * '139' plus eight random digits gives an 11-digit mobile unlikely to repeat across runs.
	 */
	static String newMobile() {
		return "139" + RandomUtil.randomNumbers(8);
	}

	String code(String mobile) {
		return RedisUtil.redisTemplateString.opsForValue().get(appConfig.getRedisKey("register_mobile", mobile));
	}

	/**
	 * A refusal is any non-200 state that also carries a cause.
	 */
	static void assertRefused(Map<?, ?> result) {
		assertNotEquals(200, result.get("state"));
		assertNotNull(result.get("cause"));
	}
}

/*
 * Holds named text values filled through the nested Builder, which writes straight into one
 * instance's map and returns that same instance from build(); get returns null for an absent name.
 */
package com.lc.ibps.base.framework.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称传递的文本参数
 */
public class OperatorParamter {
	private final Map<String, String> values = new HashMap<>();

	public String get(String name) {
		return values.get(name);
	}

	public static class Builder {
		private final OperatorParamter parameter = new OperatorParamter();

		public static Builder create() {
			return new Builder();
		}

		public Builder add(String name, String value) {
			// Adding a name twice keeps only the later value.
			parameter.values.put(name, value);
			return this;
		}

		public OperatorParamter build() {
			return parameter;
		}
	}
}

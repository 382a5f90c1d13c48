CREATE TABLE IF NOT EXISTS ibps_reg_data (
	id VARCHAR(64) PRIMARY KEY,
	mobile VARCHAR(20) NOT NULL UNIQUE,
	pass_wd VARCHAR(128),
	last_login_time TIMESTAMP,
	login_times BIGINT,
	create_time TIMESTAMP,
	update_time TIMESTAMP
);

CREATE TABLE IF NOT EXISTS ibps_auth_client (
	client_id VARCHAR(64) PRIMARY KEY,
	client_secret VARCHAR(128),
	expire_time TIMESTAMP,
	status VARCHAR(32),
	scope VARCHAR(255),
	grant_types VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS ibps_party_user (
	id VARCHAR(64) PRIMARY KEY,
	account VARCHAR(64) NOT NULL,
	password VARCHAR(128),
	data_check VARCHAR(128),
	status VARCHAR(32),
	mobile VARCHAR(20),
	tenant_id VARCHAR(64),
	create_time TIMESTAMP,
	update_time TIMESTAMP
);

CREATE TABLE IF NOT EXISTS ibps_user_security (
	id VARCHAR(64) PRIMARY KEY,
	time_limit INT
);

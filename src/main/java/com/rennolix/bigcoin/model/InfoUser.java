/*
 * A user profile response extending ErrorItem, with identity strings, long coin totals, a server
 * time and several int flags, all through plain accessor pairs. validated is paired with the
 * constants VALUE_VALIDATED (1) and VALUE_UNVALIDATED (0), and the two static getters return those
 * same constants.
 */
package com.rennolix.bigcoin.model;

public class InfoUser extends ErrorItem {
	/**
	 * These are compile-time constants, so code that uses them embeds 1 and 0 directly; changing
	 * either value means recompiling that code.
	 */
	public static final int VALUE_VALIDATED = 1;
	public static final int VALUE_UNVALIDATED = 0;
	
	private String id_user;
	private String deviceID;
	private String avata;
	private String name_fb;
	/**
	 * Coin amounts are long, so a total above Integer.MAX_VALUE (2147483647) still fits.
	 */
	private long coin;
	private long total_coin;
	private String code_invite;
	private String mess_invite;
	/**
	 * time_server is a long whose unit is not fixed here; it reads as 0 until set.
	 */
	private long time_server;
	private int validated;
	/**
	 * verify_now, is_send_invite, require_token and require_extra_info_user are ints, not
	 * booleans; each reads as 0 until set, and nothing here limits them to 0 or 1.
	 */
	private int verify_now;
	private int is_send_invite;
	private int require_token;
	private int require_extra_info_user;
	
	
	
	public String getId_user() {
		return id_user;
	}

	public void setId_user(String id_user) {
		this.id_user = id_user;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getAvata() {
		return avata;
	}

	public void setAvata(String avata) {
		this.avata = avata;
	}

	public String getName_fb() {
		return name_fb;
	}

	public void setName_fb(String name_fb) {
		this.name_fb = name_fb;
	}

	public String getCode_invite() {
		return code_invite;
	}

	public void setCode_invite(String code_invite) {
		this.code_invite = code_invite;
	}

	public String getMess_invite() {
		return mess_invite;
	}

	public void setMess_invite(String mess_invite) {
		this.mess_invite = mess_invite;
	}
	
	public static int getValueValidated() {
		return VALUE_VALIDATED;
	}

	public static int getValueUnvalidated() {
		return VALUE_UNVALIDATED;
	}

	public long getCoin() {
		return coin;
	}

	public void setCoin(long coin) {
		this.coin = coin;
	}

	public long getTotal_coin() {
		return total_coin;
	}

	public void setTotal_coin(long total_coin) {
		this.total_coin = total_coin;
	}

	public long getTime_server() {
		return time_server;
	}

	public void setTime_server(long time_server) {
		this.time_server = time_server;
	}

	public int getValidated() {
		return validated;
	}

	public void setValidated(int validated) {
		this.validated = validated;
	}

	public int getVerify_now() {
		return verify_now;
	}

	public void setVerify_now(int verify_now) {
		this.verify_now = verify_now;
	}

	public int getIs_send_invite() {
		return is_send_invite;
	}

	public void setIs_send_invite(int is_send_invite) {
		this.is_send_invite = is_send_invite;
	}
	
	

	public int getRequire_token() {
		return require_token;
	}
	
	

	public int getRequire_extra_info_user() {
		return require_extra_info_user;
	}

	public void setRequire_extra_info_user(int require_extra_info_user) {
		this.require_extra_info_user = require_extra_info_user;
	}

	public void setRequire_token(int require_token) {
		this.require_token = require_token;
	}

}

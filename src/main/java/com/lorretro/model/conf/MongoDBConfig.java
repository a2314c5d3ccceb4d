/*
 * Holds the MongoDB host, port and schema name used by the application, read once from a
 * properties file when the singleton is built. The constructor calls loadConfiguration, which gets
 * the file location from getPropertyFilePath and then looks up keys prefixed with "common." plus
 * the run mode. Each setting keeps its field default unless the file gives a non-blank value, and
 * a file that cannot be opened or read leaves all defaults in place.
 */
package com.lorretro.model.conf;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class MongoDBConfig {
	/**
	 * Created eagerly when the class loads, and there are no setters, so every caller sees the
	 * same values for the life of the JVM.
	 */
	public static final MongoDBConfig INSTANCE = new MongoDBConfig();

	private String lorretroPathPostFix = "/lorretro-etc/config/";
	private String defaultPath = "/default/";
	private String commonMongoHostIp = "127.0.0.1";
	private int commonMongoHostPort = 27017;
	private String commonMongoSchema = "lorretro_app_dev";

	private MongoDBConfig() {
		loadConfiguration();
	}

	private void loadConfiguration() {
		String configPropertyFilePath = getPropertyFilePath();
		try (InputStream inputStream = new FileInputStream(configPropertyFilePath)) {
			Properties prop = new Properties();
			prop.load(inputStream);
			System.out.println("check if LORRETRO_RUN_MODE system environment variable is set");
			String runMode = System.getenv("LORRETRO_RUN_MODE");
			if (runMode == null || runMode.isEmpty()) {
				runMode = "default";
				System.out.println("LORRETRO_RUN_MODE is not set, using \"default\" RUN mode");
			}
			// With LORRETRO_RUN_MODE unset, the keys read are "common.default.mongo.host.ip",
			// "common.default.mongo.host.port" and "common.default.mongo.schema".
			String keyPrefix = "common." + runMode;
			// start to check the properties for common settings
			String mongoHostIP = prop.getProperty(keyPrefix + ".mongo.host.ip");
			if (mongoHostIP != null && mongoHostIP.trim().length() > 0) {
				commonMongoHostIp = mongoHostIP;
			}
			String mongoHostPort = prop.getProperty(keyPrefix + ".mongo.host.port");
			if (mongoHostPort != null && mongoHostPort.trim().length() > 0) {
				// A non-numeric port keeps the default port; the other settings are still read.
				try {
					commonMongoHostPort = Integer.parseInt(mongoHostPort.trim());
				} catch (NumberFormatException e) {
					System.err.println("Invalid mongo port \"" + mongoHostPort + "\", use default");
				}
			}
			String mongoSchema = prop.getProperty(keyPrefix + ".mongo.schema");
			if (mongoSchema != null && mongoSchema.trim().length() > 0) {
				commonMongoSchema = mongoSchema;
			}
		} catch (Exception e) {
			// Catches a missing or unreadable file, including the path built from an unset install
			// directory, so a bad file does not stop construction of INSTANCE.
			System.err.println("Reading system config property file failed, use default");
		}
	}

	private String getPropertyFilePath() {
		String installMode = System.getenv("LORRETRO_INSTALL_MODE");
		// If LORRETRO_INSTALL_DIR is unset the path starts with "null", which makes the file open
		// fail and the defaults apply.
		String configPropertyFilePath = System.getenv("LORRETRO_INSTALL_DIR") + lorretroPathPostFix;
		// A blank install mode reads "<dir>/lorretro-etc/config/default/mongodb.properties";
		// otherwise the mode names the subfolder.
		if (installMode == null || installMode.trim().isEmpty()) {
			configPropertyFilePath += defaultPath + "mongodb.properties";
		} else {
			System.out.println("Found Install Mode Set {install-mode : " + installMode + "}");
			configPropertyFilePath += installMode + "/mongodb.properties";
		}
		System.out.println("configure eywa using property file = " + configPropertyFilePath);
		return configPropertyFilePath;
	}

	public String getCommonMongoHostIp() {
		return commonMongoHostIp;
	}

	public int getCommonMongoHostPort() {
		return commonMongoHostPort;
	}

	public String getCommonMongoSchema() {
		return commonMongoSchema;
	}

}

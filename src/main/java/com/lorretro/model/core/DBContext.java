/*
 * Builds one shared Morphia datastore connected to MongoDB, using the host, port and schema from
 * MongoDBConfig.INSTANCE. getInstance creates the shared context lazily and calls initialize,
 * which opens the Mongo connection, selects the schema database and wraps it in a Datastore that
 * is also kept cast as an AdvancedDatastore. The setters replace the held objects without
 * reconnecting.
 */
package com.lorretro.model.core;

import com.lorretro.model.conf.MongoDBConfig;
import com.google.code.morphia.AdvancedDatastore;
import com.google.code.morphia.Datastore;
import com.google.code.morphia.Morphia;
import com.mongodb.DB;
import com.mongodb.Mongo;

public class DBContext {
	private Mongo mongo;
	private DB db;
	private Datastore ds;
	private AdvancedDatastore ads;
	private Morphia morphia = new Morphia();
	private static DBContext context;
	private String schema = null;
	private String ip = null;
	private int port;

	/**
	 * Synchronized so concurrent first callers cannot build two connections; the context is stored
	 * only once initialize succeeds, so a failed one is tried again on the next call.
	 */
	public static synchronized DBContext getInstance() {
		if(context!=null) {
			return context;
		} else {
			DBContext newContext =  new DBContext();
			newContext.initialize();
			context = newContext;
			return context;
		}
	}

	public void initialize() {
		MongoDBConfig systemConfig = MongoDBConfig.INSTANCE;
		port = systemConfig.getCommonMongoHostPort();
		schema = systemConfig.getCommonMongoSchema();
		ip = systemConfig.getCommonMongoHostIp();
		try {
			mongo = new Mongo(ip, port);
		} catch (Exception e) {
			// Wraps the checked connection error as unchecked, so getInstance throws it and leaves
			// context null.
			throw new RuntimeException(e);
		}
		db = mongo.getDB(schema);
		ds = morphia.createDatastore(mongo, db.getName());
		// The cast only works if the datastore Morphia returns also implements AdvancedDatastore;
		// otherwise a ClassCastException is thrown.
		ads = (AdvancedDatastore) ds;
	}
	

	public Mongo getMongo() {
		return mongo;
	}

	public void setMongo(Mongo mongo) {
		this.mongo = mongo;
	}

	public DB getDb() {
		return db;
	}

	public void setDb(DB db) {
		this.db = db;
	}

	public Datastore getDs() {
		return ds;
	}

	public void setDs(Datastore ds) {
		this.ds = ds;
	}

	public AdvancedDatastore getAds() {
		return ads;
	}

	public void setAds(AdvancedDatastore ads) {
		this.ads = ads;
	}

	public Morphia getMorphia() {
		return morphia;
	}

	public void setMorphia(Morphia morphia) {
		this.morphia = morphia;
	}
	
	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

}

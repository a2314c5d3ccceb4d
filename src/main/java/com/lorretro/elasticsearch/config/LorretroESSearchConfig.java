/*
 * Holds the Elasticsearch cluster settings and batch sizes for the indexer, read once from a
 * search.properties file. getInstance builds the single instance and calls initialize. initialize
 * picks a run mode from LORRETRO_RUN_MODE, loads the file from a folder chosen by
 * LORRETRO_INSTALL_DIR and LORRETRO_INSTALL_MODE, and reads keys prefixed with
 * "indexer.<runMode>". Each setting falls back to a built-in default when its key is missing or
 * blank.
 */
package com.lorretro.elasticsearch.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class LorretroESSearchConfig {

	private String lorretroPathPostFix= "/lorretro-etc/config/";
	
	private String defaultPath = "/default/";
	
	private String[] clusterIPList=null;

	private int clusterPort;

	/**
	 * Kept unless a non-blank cluster.name key for the run mode is found.
	 */
	private String clusterName = "cerriddev";
	
	/**
	 * Fallback host list when the cluster_ip key is missing or blank; CLUSTER_PORT plays the same
	 * role for the port.
	 */
	private String CLUSTER_IP = "127.0.0.1";
	
	private String CLUSTER_PORT="9300";
	
	private Properties properties = new Properties();
	
	private static LorretroESSearchConfig context;
	
	/**
	 * No property key overrides the pool size, so getAddDocPoolSize always returns 5.
	 */
	private int addDocPoolSize = 5;
	private int commitBatchCount = 4;
	private int uniqueCheckBatchCount = 1000000;
	private static Logger logger = Logger.getLogger(LorretroESSearchConfig.class);
	
	private LorretroESSearchConfig(){
	
		
	}
	
	public String[] getClusterIPList(){
		return clusterIPList;
	}
	
	/**
	 * Load properties
	 */
	private Properties loadProperties()
	{
		// Every failure here is only printed, so a missing file leaves the properties empty and
		// every default in force.
		try{
			String installMode = System.getenv("LORRETRO_INSTALL_MODE");
			// If LORRETRO_INSTALL_DIR is unset, the path begins with the text "null".
			String configDir = System.getenv("LORRETRO_INSTALL_DIR")+lorretroPathPostFix;
			// LORRETRO_INSTALL_MODE picks the subfolder; without it the "/default/" folder is used.
			if(installMode!=null) {
				configDir += installMode+"/search.properties";
			}
			else {
				configDir += defaultPath+"search.properties";
			}

					// The stream is closed even when load throws.
					try (FileInputStream in = new FileInputStream(configDir)) {
						properties.load(in);
					}
					System.out.println("loadProperties:::properties-->"+properties);
		}
		catch(IOException e){
			e.printStackTrace();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return properties;
	}
	
	/**
	 * Synchronized so that concurrent first calls build and initialize one instance; later calls
	 * return it without reading the file again.
	 */
	public static synchronized LorretroESSearchConfig getInstance(){
		if(context!=null){
			return context;
		}
		
		context = new LorretroESSearchConfig();
		context.initialize();
		
		return context;
	}

	public void initialize(){
		
		String runMode = System.getenv("LORRETRO_RUN_MODE");
		if(runMode == null || runMode.isEmpty()){
			runMode="default";
			System.out.println("LORRETRO_RUN_MODE is not set, using default run mode");
		}
		
		// Example: LORRETRO_RUN_MODE=test makes the port key indexer.test.cluster_port.
		String keyPrefix = "indexer."+runMode;
		
		properties = loadProperties();
		
			String cluster_ip = properties.getProperty(keyPrefix+".cluster_ip");
			if(cluster_ip!=null && cluster_ip.trim().length()>0){
				
				// A value such as "hostA, hostB" becomes two entries, the second with a leading
				// space that the client factory trims.
				this.clusterIPList	= parseClusterIPs(cluster_ip);
			}else{
				
				this.clusterIPList	= parseClusterIPs(CLUSTER_IP);
			}
			
			String cluster_name = properties.getProperty(keyPrefix+".cluster.name");
			
			if(cluster_name!=null && cluster_name.trim().length()>0){
				this.clusterName=cluster_name;
			}
			
			String cluster_port = properties.getProperty(keyPrefix+".cluster_port");
			
			if(cluster_port!=null && cluster_port.trim().length()>0){
				// A port that is not a number throws NumberFormatException out of initialize,
				// unlike the batch counts below.
				this.clusterPort=new Integer(cluster_port.trim());
			}else{
				this.clusterPort=new Integer(CLUSTER_PORT);
			}
			
			logger.debug("initialize---clusterIP--->"+cluster_ip+"---clusterName---"+this.clusterName+"--clusterPort--"+this.clusterPort);
		
		//sets commit batch count
	    if(properties.containsKey(keyPrefix+".batch.commit.count")) {
	      try {
	        // A value that is not an int is ignored and the default of 4 stays.
	        this.commitBatchCount = Integer.parseInt(properties.getProperty(keyPrefix+".batch.commit.count"));
	      } catch (Exception e) {
	        // ignore		      
	      }
	    }
	    
	  //sets unique check batch count
	    if(properties.containsKey(keyPrefix+".batch.unique.check.count")) {
	      try {
	        // Same rule, with a default of 1000000.
	        this.uniqueCheckBatchCount = Integer.parseInt(properties.getProperty(keyPrefix+".batch.unique.check.count"));
	      } catch (Exception e) {
	        // ignore		      
	      }
	    }
		
	}

	/**
	 * Parses string containing server IPs into arrays
	 * 
	 * @param cluster_ip
	 */
	private String[] parseClusterIPs(String cluster_ip) {
		if(cluster_ip==null){
			return null;
		}
		// No trimming here; "a,,b" yields an empty middle entry.
		return cluster_ip.split(",");
	}

	/**
	 * @return the clusterName
	 */
	public String getClusterName() {
		return clusterName;
	}

	/**
	 * @param clusterName the clusterName to set
	 */
	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	/**
	 * @return the clusterPort
	 */
	public int getClusterPort() {
		return clusterPort;
	}

	/**
	 * @param clusterPort the clusterPort to set
	 */
	public void setClusterPort(int clusterPort) {
		this.clusterPort = clusterPort;
	}
	
	public int getAddDocPoolSize(){
		
		return addDocPoolSize;
	}
	
	public int getCommitBatchCount(){
		
		return commitBatchCount;
	}

  public int getUniqueCheckBatchCount() {
    return uniqueCheckBatchCount;
  }
}

/*
 * Keeps one process-wide set of slot engines, loaded from the server config or, failing that, from
 * a local JSON file, and replaceable at runtime. Config JSON becomes Engine objects keyed by ID.
 * swapEngines installs a set only if every engine survives the test spins in sanityCheck, and it
 * wraps each engine in an EngineDecorator that is kept across later swaps. The invalid engine
 * list, last checksum and last swap time describe the latest check and swap.
 */
package com.zensatec.slots.gdk;

import com.zensatec.slots.api.Config;
import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.machine.Engine;
import com.zensatec.slots.api.machine.EngineAPI;
import com.zensatec.slots.api.machine.EngineDecorator;
import com.zensatec.slots.api.server.FileUtil;
import com.zensatec.slots.api.server.JsonToJava;
import com.zensatec.slots.api.server.ProtocolParser;
import com.zensatec.slots.api.server.Receiver;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.slf4j.LoggerFactory;

public class GDK {

    private static GDK instance = null;
    private static String configPath;
    private Map<String, EngineDecorator> enginesMap = null;
    public Receiver receiver = null;
    ProtocolParser protocolParser = null;

    /**
     * Lazily creates the single instance; once one exists, serverURL is ignored.
     */
    public static GDK getInstance(String serverURL) {
        if (instance == null) {
            return instance = new GDK(serverURL);
        }
        return instance;
    }

    /**
     * Starts at a fixed past date; each successful swap sets it to the current time.
     */
    private Date lastSwapTime = new Date(1987 - 1900, 6, 22);
    private String lastChecksum = "";

    public List<String> getInvalidEngines() {
        return invalidEngines;
    }
    /**
     * sanityCheck replaces this list on each run, so it names the engines that failed the latest
     * check.
     */
    private List<String> invalidEngines = new ArrayList<String>();

    private org.slf4j.Logger logger;

    public void setLogger(org.slf4j.Logger logger) {
        this.logger = logger;
    }

    /**
     * Goes through the static instance, which is still null during construction, so messages
     * logged from the constructor are dropped.
     */
    public void log(String message) {
        if (instance == null) {
            return;
        }
        if (instance.logger == null) {
            instance.logger = LoggerFactory.getLogger(GDK.class);
        }
        instance.logger.info("GDK:" + message);
    }

    /**
     * Creates a GDK instance using the fixed productionURL
     */
    public static GDK getInstance() {
        if (instance == null) {
            instance = new GDK(Config.productionURL);
        }
        return instance;
    }

    /**
     * Loads the engines from the server, falling back to the local engine config
     */
    private GDK(String serverURL){
        enginesMap = new HashMap<String, EngineDecorator>();
        protocolParser = new ProtocolParser(serverURL);
        //start listening to server
        receiver = new Receiver(this);
        try {
            String serverConfig = receiver.getSynchronousServerConfig();
            Map<String, Engine> engines = this.convertJsonToEngines(serverConfig);
            // Held across the check, so a poll's sanity check can't replace the list in between.
            synchronized (this) {
                this.swapEngines(engines);
                // A config that fails the sanity check swaps nothing: load the local file instead.
                if (!invalidEngines.isEmpty()) {
                    throw new IllegalStateException("Invalid engines: " + invalidEngines);
                }
            }
        } catch (Exception e) {
            // Reached on any failure above, including a server read that throws. The local engines
            // go through the same check, but a failure here throws nothing.
            String serverConfig = FileUtil.readJsonFile(Config.engineConfigURL);
            Map<String, Engine> engines = this.convertJsonToEngines(serverConfig);
            this.swapEngines(engines);
            
        }

    }

    /**
     * If two engines share an ID, only the later one stays in the result.
     */
    public Map<String, Engine> convertJsonToEngines(String json) {
        Map<String, Object> serverConfig = protocolParser.parseServerConfig(json);
        List<HashMap> engines = (List) serverConfig.get("engines");
        Map<String, Engine> mapResult = new HashMap<String, Engine>();
        for (HashMap engineMap : engines) {
            //convert each engine
            JsonToJava jsonToJava = new JsonToJava();
            Engine convertedEngine = jsonToJava.convert(engineMap);
            mapResult.put(convertedEngine.getID(), convertedEngine);
        }
        return mapResult;
    }

    public String convertJsonToChecksum(String json) {
        Map<String, Object> serverConfig = protocolParser.parseServerConfig(json);
        Object checksum = serverConfig.get("checksum");
        // A missing checksum gives this message, never null.
        if (checksum == null) {
            return "No Checksum recieved from server";
        }
        return checksum.toString();
    }

    /**
     * Returns the wrapper, which is the same object across swaps, or null for an unknown name.
     */
    public EngineAPI getEngine(String engineName) {
        return enginesMap.get(engineName);
    }

    public Set<String> getSupportedEngines() {
        // A live key view; swaps add keys, but nothing here removes them.
        return enginesMap.keySet();
    }

    /**
     * No checksum is passed, so a successful swap sets lastChecksum to none; a failed check is
     * silent.
     */
    public void readServerConfig() {
        Map<String, Engine> engines = this.convertJsonToEngines(receiver.getSynchronousServerConfig());
        this.swapEngines(engines);
    }

    public synchronized void swapEngines(Map<String, Engine> mapResult, String checksum) {
        try {
        	log("Trying to swap engines");
            // If any engine fails, nothing is installed, and the swap time and checksum stay
            // unchanged.
            if (!this.sanityCheck(mapResult)) {
                return; //if any engine fails, abort mission!
            }
            for (Engine engine : mapResult.values()) {
            	engine.setLogger(logger);
                // A known ID keeps its wrapper and only gets the new engine, so holders of the
                // wrapper keep the same object.
                EngineDecorator decorator = enginesMap.get(engine.getID());
                if (decorator == null) {
                	decorator = new EngineDecorator(engine);
                    enginesMap.put(decorator.getID(), decorator);
                } else {
                	decorator.setEngine(engine);
                }
            }
            this.lastSwapTime = new Date();
            this.lastChecksum = checksum;
            log("Swapping finished");
        } catch (Exception ex) {
            // Logged through java.util.logging and not rethrown.
            java.util.logging.Logger.getLogger(GDK.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void swapEngines(Map<String, Engine> mapResult) {
        this.swapEngines(mapResult, "none");
    }

    public void shutdown() {
        // Clears a static Receiver flag that is shared by the whole process, not held by this
        // instance.
        Receiver.workFlag = false;
    }

    //Checks the health status of the engine based on test runs
    public boolean sanityCheck(Map<String, Engine> engines) throws Exception {
        invalidEngines = new ArrayList<String>();
        log("Sanity check began");
        for (EngineAPI engine : engines.values()) {
            try {
                // The first exception marks the engine invalid and ends its test spins; an empty
                // map passes.
                for (int i = 0; i < 200; i++) { //try to break 200 times
                    SpinData testData = SpinData.generateTestSpin();
                    engine.spin(testData);
                }
            } catch (Exception e) {
                invalidEngines.add(engine.getID());
            }
        }

        log("Sanity check finished");
        return invalidEngines.size() == 0;
    }

    public String getLastChecksum() {
        return lastChecksum;
    }

    public Date getLastSwapTime() {
        return lastSwapTime;
    }

    public String getJARVersion() {
        return "2.0.0";
    }
}

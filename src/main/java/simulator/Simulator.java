/*
 * Runs a number of spins on one engine and measures the return to player. Each spin, and
 * recursively each of its free spins, adds a window row and, when enabled, one row per pay line to
 * in-memory lists. Every 1000 or 10000 spins the lists are appended to the Paylines and Windows
 * CSV files and then cleared. main reads the run settings from the command line and takes the
 * engine from GDK.
 */
package simulator;

import com.zensatec.slots.api.Randomizer;
import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.machine.EngineAPI;
import com.zensatec.slots.api.machine.SpinResult;
import com.zensatec.slots.api.patterns.PayLine;
import com.zensatec.slots.api.server.Receiver;
import com.zensatec.slots.gdk.GDK;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class Simulator {
    private final EngineAPI engine;
    private List<CSVObject> payLineLogs = new ArrayList<CSVObject>();
    private List<CSVObject> windowLogs = new ArrayList<CSVObject>();
    private final String fileName;

    /**
     * When set, each spin gets a random player level.
     */
    private boolean levels;
    private boolean writePayLines = true;
    public boolean isWritePayLines() {
        return writePayLines;
    }
    public void setWritePayLines(boolean writePayLines) {
        this.writePayLines = writePayLines;
    }

    /**
     * The sum of the balances of the top-level spin results; free spin results are not added
     * separately.
     */
    private double totalWinnings = 0;

    public Simulator(EngineAPI engine, String fileName) {
        this.engine = engine;
        this.fileName = fileName;
        // output is appended, so remove the files of an earlier run
        File fileTemp = new File(this.fileName);
        if(fileTemp.exists()){
            fileTemp.delete();
        }
        File payLinesFile = new File("Paylines" + this.fileName);
        if(payLinesFile.exists()){
            payLinesFile.delete();
        }
        File windowsFile = new File("Windows" + this.fileName);
        if(windowsFile.exists()){
            windowsFile.delete();
        }
    }
    
    /**
     * With no file name, writeToFile returns at once, so rows are built and cleared but never
     * written.
     */
    public Simulator(EngineAPI engine) {
        this.engine = engine;
        this.fileName = null;
    }


    public double work(long betPerLine, int linesNumber, int amountOfSpins) throws IOException {
        for (int spinId = 0; spinId < amountOfSpins; spinId++) {
            SpinData spinData = new SpinData(linesNumber, betPerLine);
            spinData.setSpinId(String.valueOf(spinId));
            if(levels){
            spinData.setLevel(new Randomizer().randomPositon(1, 100));
            }
            SpinResult spinResult = this.engine.spin(spinData);
            this.totalWinnings += spinResult.getBalance();
            WindowLog windowLog = new WindowLog(spinResult);
            windowLogs.add(windowLog);
            if(writePayLines){
            for (PayLine payLine : spinResult.getPayLines()) {
                payLineLogs.add(new PayLineLog(payLine, this.engine, spinResult));
            }
            }
            addFreeSpinsPayLines(spinResult);
            // Flushes at spin 0 and then every buffer spins. With pay lines on, 2500 spins flush
            // after spins 0, 1000 and 2000, and the final write after the loop takes spins 2001 to
            // 2499.
            int defaultBuffer = 10000;
            if (writePayLines){
                defaultBuffer = 1000;
            }
            if (spinId % defaultBuffer == 0) {
                writeToFile();
            	payLineLogs.clear();
                windowLogs.clear();
                System.err.println(spinId);
            }
        }
        writeToFile();
        //Return RTP
        return this.totalWinnings / ((long) amountOfSpins * linesNumber * betPerLine);
    }

    /**
     * Depth-first: each free spin is logged and then its own free spins, so nested free spins
     * appear right after the spin that gave them.
     */
    private void addFreeSpinsPayLines(SpinResult spinResult) {
        List<SpinResult> freeSpinsResults = spinResult.getFreeSpins();
        if (freeSpinsResults.size() == 0){
            // base case
            return;
        }
        for (SpinResult freeSpinResult : freeSpinsResults) {
            AddSpinResult(freeSpinResult);
            addFreeSpinsPayLines(freeSpinResult);
        }    
    }
    
    /**
     * Window rows are always kept; pay line rows are kept only when writePayLines is on.
     */
    private void AddSpinResult(SpinResult spinResult){
        windowLogs.add(new WindowLog(spinResult));
        if(!writePayLines){
        	return;
        }
        for (PayLine payLine : spinResult.getPayLines()) {
            payLineLogs.add(new PayLineLog(payLine, this.engine, spinResult));
        }        
    }

    boolean shouldWritePayLinesHeader = true;
    /**
     * The header comes from the first row and is written once per Simulator, since writeToFile
     * appends every flush to the same file.
     */
    public String PayLinesCSVString() {
        StringBuilder result = new StringBuilder();
        if (shouldWritePayLinesHeader) {
                result.append(payLineLogs.get(0).Header());
                result.append("\n");
                shouldWritePayLinesHeader = false;
        }
        for (CSVObject payLineLog : payLineLogs) {
                result.append(payLineLog.Data());
                result.append("\n");
        }
        return result.toString();
    }

    boolean shouldWriteWindowsHeader = true;
    /**
     * Uses the same scheme as PayLinesCSVString, for the window rows.
     */
    public String WindowsCSVString() {
        StringBuilder result = new StringBuilder();
        if (shouldWriteWindowsHeader) {
                result.append(windowLogs.get(0).Header());
                result.append("\n");
                shouldWriteWindowsHeader = false;
        }
        for (CSVObject windowLog : windowLogs) {
                result.append(windowLog.Data());
                result.append("\n");
        }
        return result.toString();
    }

	/**
	 * Expects seven arguments: bet per line, lines, spins, engine ID, file name, and the levels
	 * and pay line switches, each of which is on only when it is exactly "on".
	 */
	public static void main(String[] args) {
		long betPerLine = Long.parseLong(args[0]);
		int linesNumber = Integer.parseInt(args[1]);
		int amountOfSpins = Integer.parseInt(args[2]);
		String engineId = args[3];
		String fileName = args[4];
		String simulateLevels = args[5];
		String writePayLines = args[6];
                System.err.print("simulatelevels:" +simulateLevels );
		boolean shouldSimulateLevels = simulateLevels.equals("on") ;
		boolean shouldWritePayLines = writePayLines.equals("on") ;
                
                System.err.print("shouldSimulateLevels:" + shouldSimulateLevels  );
                System.err.print("WritingPayLines:" + shouldWritePayLines  );
		GDK gdk = GDK.getInstance();
		try{
			// Reloads the server config after getInstance has done its own load, with no checksum.
			gdk.readServerConfig();
			EngineAPI engine = gdk.getEngine(engineId);
			Simulator simulator = new Simulator(engine, fileName);
			simulator.setLevels(shouldSimulateLevels);
                        simulator.setWritePayLines(shouldWritePayLines);
			System.out.println("RTP: " + simulator.work(betPerLine, linesNumber, amountOfSpins));
			gdk.shutdown();
		}catch (IOException ex) {
			ex.printStackTrace();
			// Has the same effect as shutdown, so the receiver flag is cleared even when the run
			// fails on I/O.
			Receiver.workFlag = false;
		}
	}

    private void writeToFile() throws IOException {
        if (fileName == null){
            return;
        }
        if(writePayLines){
            // Opens in append mode with a new writer on each flush, which is why the constructor
            // deletes old files; closing the BufferedWriter flushes and closes the underlying
            // stream.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream("Paylines" +fileName, true), "UTF-8");
            BufferedWriter writer = new BufferedWriter(outputStreamWriter);
            
            writer.append(this.PayLinesCSVString());
            
            writer.close();
        }
        OutputStreamWriter windowsOutputStreamWriter = new OutputStreamWriter(new FileOutputStream("Windows" + fileName, true), "UTF-8");
        BufferedWriter windowsWriter = new BufferedWriter(windowsOutputStreamWriter);
        windowsWriter.append(this.WindowsCSVString());
        windowsWriter.close();
    }
	public void setLevels(boolean levels) {
		this.levels = levels;
	}
    }

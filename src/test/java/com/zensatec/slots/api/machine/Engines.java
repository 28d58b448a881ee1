package com.zensatec.slots.api.machine;

import com.zensatec.slots.api.server.FileUtil;
import com.zensatec.slots.api.server.JsonToJava;
import com.zensatec.slots.api.server.ProtocolParser;

import java.util.HashMap;
import java.util.List;

/**
 * Test helper: converts one engine of src/test/resources/engines.json the way GDK does.
 */
public class Engines {

  public static Engine load(String title) throws Exception {
    return new JsonToJava().convert(config(title));
  }

  /** The engine's config map, as GDK hands it to JsonToJava. */
  public static HashMap config(String title) throws Exception {
    String json = FileUtil.readJsonFile(Engines.class.getResource("/engines.json").toURI().getPath());
    List<HashMap> engines = (List<HashMap>) new ProtocolParser(null).parseServerConfig(json).get("engines");
    for (HashMap engineMap : engines) {
      if (title.equals(engineMap.get("title")))
        return engineMap;
    }
    throw new IllegalArgumentException(title);
  }

  /** Stops every reel of the reel sets at position 0, so each column shows its first symbols. */
  public static void stopAtZero(PickTable reelSets) {
    for (Pickable reelSet : reelSets.getOriginals())
      for (Reel reel : (ReelSet) reelSet)
        reel.setRandom((min, max) -> 0);
  }
}

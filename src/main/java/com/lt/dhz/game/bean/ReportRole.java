/*
 * Collects a game role's report fields as strings and mirrors each one into a JSON object, so that
 * toString gives the JSON text SDKActivity sends to the SDK. Each setter writes both the public
 * field and the JSON key of the same name. The constructor runs every setter with an empty string,
 * so all sixteen keys exist from the start.
 */
package com.lt.dhz.game.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRole
{
  /**
   * These fields are public, but assigning one directly skips the JSON object, so toString will
   * not show the new value; only the setters keep both copies in step.
   */
  public String ingot = "";
  public String playerId = "";
  public String factionName = "";
  public String vipLevel = "";
  public String serverName = "";
  public String playerLevel = "";
  public String serverId = "";
  public String playerName = "";
  public String campId = "";
  public String roleSex = "";
  public String careerId = "";
  public String experience = "";
  public String coin = "";
  public String payment = "";
  public String roleCTime = "";
  public String sceneValue = "";
  /**
   * Field initializers run before the constructor body, so this object already exists when the
   * constructor calls the setters. It is package-private and not final; if code in this package
   * sets it to null, every setter stops updating JSON and toString returns an empty string.
   */
  JSONObject obj = new JSONObject();

  /**
   * Seeds every key with an empty value, so a fresh instance's toString already yields an object
   * with sixteen keys, each mapped to "".
   */
  public ReportRole()
  {
    setIngot("");
    setPlayerId("");
    setFactionName("");
    setVipLevel("");
    setServerName("");
    setPlayerLevel("");
    setServerId("");
    setPlayerName("");
    setCampId("");
    setRoleSex("");
    setCareerId("");
    setExperience("");
    setCoin("");
    setPayment("");
    setRoleCTime("");
    setSceneValue("");
  }

  /**
   * All sixteen setters follow this pattern. Passing null sets the field to null, and org.json's
   * put with a null value removes the key, so that key disappears from toString's output.
   */
  public void setIngot(String ingot)
  {
    this.ingot = ingot;

    if (this.obj != null)
      try {
        // Only the failure of put is caught here, and it is just printed. The field assignment
        // above has already happened, so the field can hold a value that the JSON does not.
        this.obj.put("ingot", ingot);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setPlayerId(String playerId)
  {
    this.playerId = playerId;

    if (this.obj != null)
      try {
        this.obj.put("playerId", playerId);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setFactionName(String factionName)
  {
    this.factionName = factionName;

    if (this.obj != null)
      try {
        this.obj.put("factionName", factionName);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setVipLevel(String vipLevel)
  {
    this.vipLevel = vipLevel;

    if (this.obj != null)
      try {
        this.obj.put("vipLevel", vipLevel);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setServerName(String serverName)
  {
    this.serverName = serverName;

    if (this.obj != null)
      try {
        this.obj.put("serverName", serverName);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setPlayerLevel(String playerLevel)
  {
    this.playerLevel = playerLevel;

    if (this.obj != null)
      try {
        this.obj.put("playerLevel", playerLevel);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setServerId(String serverId)
  {
    this.serverId = serverId;

    if (this.obj != null)
      try {
        this.obj.put("serverId", serverId);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setPlayerName(String playerName)
  {
    this.playerName = playerName;

    if (this.obj != null)
      try {
        this.obj.put("playerName", playerName);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setCampId(String campId)
  {
    this.campId = campId;

    if (this.obj != null)
      try {
        this.obj.put("campId", campId);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setRoleSex(String roleSex)
  {
    this.roleSex = roleSex;

    if (this.obj != null)
      try {
        this.obj.put("roleSex", roleSex);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setCareerId(String careerId)
  {
    this.careerId = careerId;

    if (this.obj != null)
      try {
        this.obj.put("careerId", careerId);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setExperience(String experience)
  {
    this.experience = experience;

    if (this.obj != null)
      try {
        this.obj.put("experience", experience);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setCoin(String coin)
  {
    this.coin = coin;

    if (this.obj != null)
      try {
        this.obj.put("coin", coin);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setPayment(String payment)
  {
    this.payment = payment;

    if (this.obj != null)
      try {
        this.obj.put("payment", payment);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setRoleCTime(String roleCTime)
  {
    this.roleCTime = roleCTime;

    if (this.obj != null)
      try {
        this.obj.put("roleCTime", roleCTime);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  public void setSceneValue(String sceneValue)
  {
    // SDKActivity.SDKReportRoleInfo calls this with the scene id just before each report, so the
    // last reported scene stays in the object until the next one.
    this.sceneValue = sceneValue;

    if (this.obj != null)
      try {
        this.obj.put("sceneValue", sceneValue);
      } catch (JSONException e) {
        e.printStackTrace();
      }
  }

  /**
   * This string is the payload of the role report, and SDKActivity also writes it to the log.
   */
  public String toString()
  {
    return this.obj != null ? this.obj.toString() : "";
  }
}

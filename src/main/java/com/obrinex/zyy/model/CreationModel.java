/*
 * Serializable state for one score (乐谱) on a creation and playback screen. It holds the name and
 * file name, the main structure string, the tone flag, a map of points and the RecyclerView
 * showing the score. It also holds an end time and flags for K-song mode, playing, simulated
 * playback, mock data loading, playing captured audio and checkbox selection, plus the saved voice
 * id.
 */
package com.obrinex.zyy.model;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.HashMap;

public class CreationModel implements Serializable {


  private String name;//乐谱名称
  private String fileName;//乐谱文件名
  //主体结构
  private String basic;
  //音调
  private boolean yindiao;
  //点
  private HashMap<Integer, Integer> dians;

  /**
   * Holds a live view reference stored as given by setRecyclerView.
   */
  private RecyclerView recyclerView;
  //结束时间
  private Long endTime;
  //是否是K歌模式
  private boolean isK;
  //是否K哥
  private boolean kNow;
  //视唱分割是否勾选
  private String splitColor;

  public boolean isPlayNow() {
    return playNow;
  }

  public void setPlayNow(boolean playNow) {
    this.playNow = playNow;
  }

  /**
   * Declared below its accessors; like every other boolean flag here, it starts false.
   */
  private boolean playNow;
  //是否加载模拟数据
  private boolean load;

  public boolean isLoad() {
    return load;
  }

  public void setLoad(boolean load) {
    this.load = load;
  }

  public int getVoiceId() {
    return voiceId;
  }

  public void setVoiceId(int voiceId) {
    this.voiceId = voiceId;
  }

  //保存音色
  private int voiceId;
  //是否播放采集到的音频
  private boolean start;

  public boolean isStart() {
    return start;
  }

  public void setStart(boolean start) {
    this.start = start;
  }

  public String getSplitColor() {
    return splitColor;
  }

  public void setSplitColor(String splitColor) {
    this.splitColor = splitColor;
  }

  public boolean isShowPlay() {
    return showPlay;
  }

  public void setShowPlay(boolean showPlay) {
    this.showPlay = showPlay;
  }

  //是否模拟播放歌谱
  private boolean showPlay;
  //checkBox是否勾选
  private boolean checked;


  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getBasic() {
    return basic;
  }

  public void setBasic(String basic) {
    this.basic = basic;
  }

  public boolean isYindiao() {
    return yindiao;
  }

  public void setYindiao(boolean yindiao) {
    this.yindiao = yindiao;
  }

  public HashMap<Integer, Integer> getDians() {
    return dians;
  }

  public void setDians(HashMap<Integer, Integer> dians) {
    this.dians = dians;
  }

  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

  public void setRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  public Long getEndTime() {
    return endTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public boolean isK() {
    return isK;
  }

  public void setK(boolean k) {
    isK = k;
  }

  public boolean iskNow() {
    return kNow;
  }

  public void setkNow(boolean kNow) {
    this.kNow = kNow;
  }

}

/*
 * Holds one recorded run for the MAP_RUN_SPORT table: totals for time and distance, plus per-point
 * times, segment counts and coordinates kept as JSON strings. The fields are primitives, but the
 * constructors, getters and setters use boxed types so that MapRunSportDao can pass them through
 * its nullable column handling.
 */
package database;

import com.sylalin.app.data.Entry;

public class MapRunSport extends Entry {
    // 主键
    private long id;
    // 运动总时间
    private long runTotalTime;
    // 每个点时间的json串
    private String perPointTimeJson;
    // 每条线段数量
    private String partNumJson;
    // 总里程数
    private float runTotalDistance;
    // 经纬度数据json串
    private String latLngJson;
    private int status;



    public MapRunSport() {
    }

    public MapRunSport(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order MapRunSportDao.readEntity reads; each boxed argument
     * is unboxed into a primitive field, so every argument must be non-null.
     */
    public MapRunSport(Long id, Long runTotalTime, String perPointTimeJson, String partNumJson,
            Float runTotalDistance, String latLngJson, Integer status) {
        this.id = id;
        this.runTotalTime = runTotalTime;
        this.perPointTimeJson = perPointTimeJson;
        this.partNumJson = partNumJson;
        this.runTotalDistance = runTotalDistance;
        this.latLngJson = latLngJson;
        this.status = status;
    }

    /**
     * Boxes the primitive field, so the result is never null; an instance whose id was never set
     * reports 0.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRunTotalTime() {
        return runTotalTime;
    }

    public void setRunTotalTime(Long runTotalTime) {
        this.runTotalTime = runTotalTime;
    }

    public String getPerPointTimeJson() {
        return perPointTimeJson;
    }

    public void setPerPointTimeJson(String perPointTimeJson) {
        this.perPointTimeJson = perPointTimeJson;
    }

    public String getPartNumJson() {
        return partNumJson;
    }

    public void setPartNumJson(String partNumJson) {
        this.partNumJson = partNumJson;
    }

    public Float getRunTotalDistance() {
        return runTotalDistance;
    }

    public void setRunTotalDistance(Float runTotalDistance) {
        this.runTotalDistance = runTotalDistance;
    }

    public String getLatLngJson() {
        return latLngJson;
    }

    public void setLatLngJson(String latLngJson) {
        this.latLngJson = latLngJson;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}

/*
 * Holds one meter row as a mutable, serializable bean: identifiers that link it to a group and a
 * parent record, the meter point and meter number, a multiplier, start and end readings for four
 * bands labelled J, F, P and G, per-band amounts, and overall start, end and amount. No method
 * derives one value from another, and every reading is stored exactly as set, so any arithmetic
 * between readings, multiplier and totals must happen in callers. The validation and Swagger
 * annotations take effect only when a validator or documentation scanner reads them. equals,
 * hashCode and toString walk the same twenty fields in declaration order.
 */
package com.ho.filecenter.entity;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.Digits;
import javax.validation.constraints.Size;

/**
 * There is no constructor logic, so a fresh instance has every field null until setters run. Any
 * two fresh instances are therefore equal, because a null field matches a null field.
 */
public class PowerDetail implements Serializable {
    @ApiModelProperty(value = "id")
    private Integer id;

    /**
     * 分组Id
     */
    @ApiModelProperty(value = "groupId")
    private Integer groupId;

    /**
     * 止码峰
     */
    @Digits(fraction = 2, integer = 7, message = "止码峰整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "止码峰")
    private BigDecimal powerEndF;

    /**
     * 主表Id
     */
    @ApiModelProperty(value = "主表id")
    private Integer pid;

    /**
     * 计量点
     */
    @Size(min = 1, max = 40, message = "计量点长度需要大于1小于40个字符")
    @ApiModelProperty(value = "计量点")
    private String MeterPoint;

    /**
     * 表号
     */
    @Size(min = 1, max = 40, message = "表号长度需要大于1小于40个字符")
    @ApiModelProperty(value = "表号")
    private String tno;

    /**
     * 倍率
     */
    @Digits(fraction = 2, integer = 7, message = "倍率整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "倍率")
    private BigDecimal multiFactor;

    /**
     * 起码尖
     */
    @Digits(fraction = 2, integer = 7, message = "起码尖整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "起码尖")
    private BigDecimal powerStartJ;

    /**
     * 起码峰
     */
    @Digits(fraction = 2, integer = 7, message = "起码峰整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "起码峰")
    private BigDecimal powerStartF;

    /**
     * 起码平
     */
    @Digits(fraction = 2, integer = 7, message = "起码平整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "起码平")
    private BigDecimal powerStartP;

    /**
     * 起码谷
     */
    @Digits(fraction = 2, integer = 7, message = "起码谷整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "起码谷")
    private BigDecimal powerStartG;

    /**
     * 止码尖
     */
    @Digits(fraction = 2, integer = 7, message = "止码尖整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "止码尖")
    private BigDecimal powerEndJ;

    /**
     * 止码平
     */
    @Digits(fraction = 2, integer = 7, message = "止码平整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "止码平")
    private BigDecimal powerEndP;

    /**
     * 止码谷
     */
    @Digits(fraction = 2, integer = 7, message = "止码谷整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "止码谷")
    private BigDecimal powerEndG;

    /**
     * 电量尖
     */
    @Digits(fraction = 2, integer = 7, message = "电量尖整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "电量尖")
    private BigDecimal powerJ;

    /**
     * 电量峰
     */
    @Digits(fraction = 2, integer = 7, message = "电量峰整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "电量峰")
    private BigDecimal powerF;

    /**
     * 电量平
     */
    @Digits(fraction = 2, integer = 7, message = "电量平整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "电量平")
    private BigDecimal powerP;

    /**
     * 电量谷
     */
    @Digits(fraction = 2, integer = 7, message = "电量谷整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "电量谷")
    private BigDecimal powerG;

    /**
     * 总起码
     */
    @Digits(fraction = 2, integer = 7, message = "总起码整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "总起码")
    private BigDecimal totalPowerStart;

    /**
     * 总止码
     */
    @Digits(fraction = 2, integer = 7, message = "总止码整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "总止码")
    private BigDecimal totalPowerEnd;

    /**
     * 总电量
     */
    @Digits(fraction = 2, integer = 7, message = "总电量整数位上限为7位，小数位上限为2位")
    @ApiModelProperty(value = "总电量")
    private BigDecimal totalAmount;

    /**
     * Getters return the stored reference directly, and any getter may return null when its field
     * was never set. The String, Integer and BigDecimal values are immutable, so callers cannot
     * alter this object through what they get back.
     */
    public Integer getId() {
        return id;
    }

    public Integer getGroupId() {
        return groupId;
    }

    /**
     * powerEndF is declared before pid and the other readings, so it sits third in equals,
     * hashCode and toString rather than beside the other end readings. Moving the field would not
     * change that position, because the order is written out by hand in each of those methods.
     */
    public BigDecimal getPowerEndF() {
        return powerEndF;
    }

    public Integer getPid() {
        return pid;
    }

    /**
     * The field is spelled MeterPoint with a capital M, while the accessor pair is getMeterPoint
     * and setMeterPoint. Tools that read JavaBean getters therefore see a property named
     * meterPoint, whereas toString labels it MeterPoint.
     */
    public String getMeterPoint() {
        return MeterPoint;
    }

    public String getTno() {
        return tno;
    }

    public BigDecimal getMultiFactor() {
        return multiFactor;
    }

    public BigDecimal getPowerStartJ() {
        return powerStartJ;
    }

    public BigDecimal getPowerStartF() {
        return powerStartF;
    }

    public BigDecimal getPowerStartP() {
        return powerStartP;
    }

    public BigDecimal getPowerStartG() {
        return powerStartG;
    }

    public BigDecimal getPowerEndJ() {
        return powerEndJ;
    }

    public BigDecimal getPowerEndP() {
        return powerEndP;
    }

    public BigDecimal getPowerEndG() {
        return powerEndG;
    }

    /**
     * The per-band amount getters return stored values only. They are not computed from the
     * matching start and end readings, so they can disagree with them if callers set them
     * independently.
     */
    public BigDecimal getPowerJ() {
        return powerJ;
    }

    public BigDecimal getPowerF() {
        return powerF;
    }

    public BigDecimal getPowerP() {
        return powerP;
    }

    public BigDecimal getPowerG() {
        return powerG;
    }

    /**
     * totalPowerStart and totalPowerEnd are independent of the four band readings, and nothing
     * here sums the bands into them.
     */
    public BigDecimal getTotalPowerStart() {
        return totalPowerStart;
    }

    public BigDecimal getTotalPowerEnd() {
        return totalPowerEnd;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setGroupId(final Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * Replacing a field through any setter changes equals and hashCode. An instance held in a
     * HashSet or as a HashMap key must therefore not be modified while stored, or lookups will
     * miss it.
     */
    public void setPowerEndF(final BigDecimal powerEndF) {
        this.powerEndF = powerEndF;
    }

    public void setPid(final Integer pid) {
        this.pid = pid;
    }

    /**
     * The parameter named MeterPoint shadows the field, which is why the assignment qualifies its
     * target with this.
     */
    public void setMeterPoint(final String MeterPoint) {
        this.MeterPoint = MeterPoint;
    }

    public void setTno(final String tno) {
        this.tno = tno;
    }

    public void setMultiFactor(final BigDecimal multiFactor) {
        this.multiFactor = multiFactor;
    }

    public void setPowerStartJ(final BigDecimal powerStartJ) {
        this.powerStartJ = powerStartJ;
    }

    public void setPowerStartF(final BigDecimal powerStartF) {
        this.powerStartF = powerStartF;
    }

    public void setPowerStartP(final BigDecimal powerStartP) {
        this.powerStartP = powerStartP;
    }

    public void setPowerStartG(final BigDecimal powerStartG) {
        this.powerStartG = powerStartG;
    }

    public void setPowerEndJ(final BigDecimal powerEndJ) {
        this.powerEndJ = powerEndJ;
    }

    public void setPowerEndP(final BigDecimal powerEndP) {
        this.powerEndP = powerEndP;
    }

    public void setPowerEndG(final BigDecimal powerEndG) {
        this.powerEndG = powerEndG;
    }

    public void setPowerJ(final BigDecimal powerJ) {
        this.powerJ = powerJ;
    }

    public void setPowerF(final BigDecimal powerF) {
        this.powerF = powerF;
    }

    public void setPowerP(final BigDecimal powerP) {
        this.powerP = powerP;
    }

    public void setPowerG(final BigDecimal powerG) {
        this.powerG = powerG;
    }

    public void setTotalPowerStart(final BigDecimal totalPowerStart) {
        this.totalPowerStart = totalPowerStart;
    }

    public void setTotalPowerEnd(final BigDecimal totalPowerEnd) {
        this.totalPowerEnd = totalPowerEnd;
    }

    public void setTotalAmount(final BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Compares the fields one by one and returns false at the first mismatch; two nulls match,
     * while a null and a value do not. BigDecimal.equals also compares scale, so a reading of 5.0
     * on one object and 5.00 on the other makes the objects unequal even though the numbers are
     * the same.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PowerDetail)) {
            return false;
        }
        final PowerDetail other = (PowerDetail) o;
        // Asking other.canEqual(this) keeps the result symmetric. If a subclass overrides canEqual
        // to accept only its own type, a.equals(b) and b.equals(a) both come out false instead of
        // disagreeing.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$groupId = getGroupId();
        final Object other$groupId = other.getGroupId();
        if (this$groupId == null ? other$groupId != null : !this$groupId.equals(other$groupId)) {
            return false;
        }
        final Object this$powerEndF = getPowerEndF();
        final Object other$powerEndF = other.getPowerEndF();
        if (this$powerEndF == null ? other$powerEndF != null
                : !this$powerEndF.equals(other$powerEndF)) {
            return false;
        }
        final Object this$pid = getPid();
        final Object other$pid = other.getPid();
        if (this$pid == null ? other$pid != null : !this$pid.equals(other$pid)) {
            return false;
        }
        final Object this$MeterPoint = getMeterPoint();
        final Object other$MeterPoint = other.getMeterPoint();
        if (this$MeterPoint == null ? other$MeterPoint != null
                : !this$MeterPoint.equals(other$MeterPoint)) {
            return false;
        }
        final Object this$tno = getTno();
        final Object other$tno = other.getTno();
        if (this$tno == null ? other$tno != null : !this$tno.equals(other$tno)) {
            return false;
        }
        final Object this$multiFactor = getMultiFactor();
        final Object other$multiFactor = other.getMultiFactor();
        if (this$multiFactor == null ? other$multiFactor != null
                : !this$multiFactor.equals(other$multiFactor)) {
            return false;
        }
        final Object this$powerStartJ = getPowerStartJ();
        final Object other$powerStartJ = other.getPowerStartJ();
        if (this$powerStartJ == null ? other$powerStartJ != null
                : !this$powerStartJ.equals(other$powerStartJ)) {
            return false;
        }
        final Object this$powerStartF = getPowerStartF();
        final Object other$powerStartF = other.getPowerStartF();
        if (this$powerStartF == null ? other$powerStartF != null
                : !this$powerStartF.equals(other$powerStartF)) {
            return false;
        }
        final Object this$powerStartP = getPowerStartP();
        final Object other$powerStartP = other.getPowerStartP();
        if (this$powerStartP == null ? other$powerStartP != null
                : !this$powerStartP.equals(other$powerStartP)) {
            return false;
        }
        final Object this$powerStartG = getPowerStartG();
        final Object other$powerStartG = other.getPowerStartG();
        if (this$powerStartG == null ? other$powerStartG != null
                : !this$powerStartG.equals(other$powerStartG)) {
            return false;
        }
        final Object this$powerEndJ = getPowerEndJ();
        final Object other$powerEndJ = other.getPowerEndJ();
        if (this$powerEndJ == null ? other$powerEndJ != null
                : !this$powerEndJ.equals(other$powerEndJ)) {
            return false;
        }
        final Object this$powerEndP = getPowerEndP();
        final Object other$powerEndP = other.getPowerEndP();
        if (this$powerEndP == null ? other$powerEndP != null
                : !this$powerEndP.equals(other$powerEndP)) {
            return false;
        }
        final Object this$powerEndG = getPowerEndG();
        final Object other$powerEndG = other.getPowerEndG();
        if (this$powerEndG == null ? other$powerEndG != null
                : !this$powerEndG.equals(other$powerEndG)) {
            return false;
        }
        final Object this$powerJ = getPowerJ();
        final Object other$powerJ = other.getPowerJ();
        if (this$powerJ == null ? other$powerJ != null : !this$powerJ.equals(other$powerJ)) {
            return false;
        }
        final Object this$powerF = getPowerF();
        final Object other$powerF = other.getPowerF();
        if (this$powerF == null ? other$powerF != null : !this$powerF.equals(other$powerF)) {
            return false;
        }
        final Object this$powerP = getPowerP();
        final Object other$powerP = other.getPowerP();
        if (this$powerP == null ? other$powerP != null : !this$powerP.equals(other$powerP)) {
            return false;
        }
        final Object this$powerG = getPowerG();
        final Object other$powerG = other.getPowerG();
        if (this$powerG == null ? other$powerG != null : !this$powerG.equals(other$powerG)) {
            return false;
        }
        final Object this$totalPowerStart = getTotalPowerStart();
        final Object other$totalPowerStart = other.getTotalPowerStart();
        if (this$totalPowerStart == null ? other$totalPowerStart != null
                : !this$totalPowerStart.equals(other$totalPowerStart)) {
            return false;
        }
        final Object this$totalPowerEnd = getTotalPowerEnd();
        final Object other$totalPowerEnd = other.getTotalPowerEnd();
        if (this$totalPowerEnd == null ? other$totalPowerEnd != null
                : !this$totalPowerEnd.equals(other$totalPowerEnd)) {
            return false;
        }
        final Object this$totalAmount = getTotalAmount();
        final Object other$totalAmount = other.getTotalAmount();
        // The last field returns its comparison directly instead of branching, since no further
        // check follows it.
        return this$totalAmount == null ? other$totalAmount == null
                : this$totalAmount.equals(other$totalAmount);
    }

    /**
     * Subclasses that add state should override this so that plain PowerDetail instances never
     * compare equal to them.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PowerDetail;
    }

    /**
     * Folds each field into result as result * 59 plus the field's hash, using 43 for null, in the
     * same order that equals checks them, so equal objects always hash alike. With id and groupId
     * both null, result goes from 1 to 1*59+43 = 102, then 102*59+43 = 6061. Later products
     * overflow int and wrap silently, which still gives a consistent hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $groupId = getGroupId();
        result = result * PRIME + ($groupId == null ? 43 : $groupId.hashCode());
        final Object $powerEndF = getPowerEndF();
        // Because BigDecimal.hashCode depends on scale, 5.0 and 5.00 generally hash differently
        // here. This matches equals, which also treats them as different.
        result = result * PRIME + ($powerEndF == null ? 43 : $powerEndF.hashCode());
        final Object $pid = getPid();
        result = result * PRIME + ($pid == null ? 43 : $pid.hashCode());
        final Object $MeterPoint = getMeterPoint();
        result = result * PRIME + ($MeterPoint == null ? 43 : $MeterPoint.hashCode());
        final Object $tno = getTno();
        result = result * PRIME + ($tno == null ? 43 : $tno.hashCode());
        final Object $multiFactor = getMultiFactor();
        result = result * PRIME + ($multiFactor == null ? 43 : $multiFactor.hashCode());
        final Object $powerStartJ = getPowerStartJ();
        result = result * PRIME + ($powerStartJ == null ? 43 : $powerStartJ.hashCode());
        final Object $powerStartF = getPowerStartF();
        result = result * PRIME + ($powerStartF == null ? 43 : $powerStartF.hashCode());
        final Object $powerStartP = getPowerStartP();
        result = result * PRIME + ($powerStartP == null ? 43 : $powerStartP.hashCode());
        final Object $powerStartG = getPowerStartG();
        result = result * PRIME + ($powerStartG == null ? 43 : $powerStartG.hashCode());
        final Object $powerEndJ = getPowerEndJ();
        result = result * PRIME + ($powerEndJ == null ? 43 : $powerEndJ.hashCode());
        final Object $powerEndP = getPowerEndP();
        result = result * PRIME + ($powerEndP == null ? 43 : $powerEndP.hashCode());
        final Object $powerEndG = getPowerEndG();
        result = result * PRIME + ($powerEndG == null ? 43 : $powerEndG.hashCode());
        final Object $powerJ = getPowerJ();
        result = result * PRIME + ($powerJ == null ? 43 : $powerJ.hashCode());
        final Object $powerF = getPowerF();
        result = result * PRIME + ($powerF == null ? 43 : $powerF.hashCode());
        final Object $powerP = getPowerP();
        result = result * PRIME + ($powerP == null ? 43 : $powerP.hashCode());
        final Object $powerG = getPowerG();
        result = result * PRIME + ($powerG == null ? 43 : $powerG.hashCode());
        final Object $totalPowerStart = getTotalPowerStart();
        result = result * PRIME + ($totalPowerStart == null ? 43 : $totalPowerStart.hashCode());
        final Object $totalPowerEnd = getTotalPowerEnd();
        result = result * PRIME + ($totalPowerEnd == null ? 43 : $totalPowerEnd.hashCode());
        final Object $totalAmount = getTotalAmount();
        result = result * PRIME + ($totalAmount == null ? 43 : $totalAmount.hashCode());
        return result;
    }

    /**
     * The output lists all twenty fields on one line in declaration order, each labelled with its
     * field name, including the capitalised MeterPoint.
     */
    @Override
    public String toString() {
        // Null fields print as "null", and BigDecimal values print with their own scale, so 5 and
        // 5.00 look different.
        return new StringBuilder().append("PowerDetail(id=").append(getId()).append(", groupId=").append(getGroupId())
                .append(", powerEndF=").append(getPowerEndF()).append(", pid=").append(getPid())
                .append(", MeterPoint=").append(getMeterPoint()).append(", tno=").append(getTno())
                .append(", multiFactor=").append(getMultiFactor()).append(", powerStartJ=").append(getPowerStartJ())
                .append(", powerStartF=").append(getPowerStartF()).append(", powerStartP=").append(getPowerStartP())
                .append(", powerStartG=").append(getPowerStartG()).append(", powerEndJ=").append(getPowerEndJ())
                .append(", powerEndP=").append(getPowerEndP()).append(", powerEndG=").append(getPowerEndG())
                .append(", powerJ=").append(getPowerJ()).append(", powerF=").append(getPowerF()).append(", powerP=")
                .append(getPowerP()).append(", powerG=").append(getPowerG()).append(", totalPowerStart=")
                .append(getTotalPowerStart()).append(", totalPowerEnd=").append(getTotalPowerEnd())
                .append(", totalAmount=").append(getTotalAmount()).append(")").toString();
    }
}

/*
 * Models the special-sale mall page as a tree: one OnsaleData header banner and a list of
 * CategorysData, each holding a list of ProductInfoListData items. All four classes are Entry
 * subclasses whose accessors store and return references unchanged, so the lists stay shared with
 * whoever set them. Each class overrides toString, and the outer one prints the whole tree by
 * concatenating the banner's string with the category list's string, which in turn prints each
 * product.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;

import java.util.List;

/**
 *
 *<p>Description：特卖商城模块数据</p>
 *
 */
public class ProductSpecialMallData extends Entry {

	private static final long serialVersionUID = -2087029774947225258L;

	/**
	 * 特卖商城头banner数据
	 */
	private OnsaleData onsale;

	/**
	 * 特卖商城品类数据
	 */
	private List<CategorysData> categorys;

	public OnsaleData getOnsale() {
		return onsale;
	}

	public void setOnsale(OnsaleData onsale) {
		this.onsale = onsale;
	}

	public List<CategorysData> getCategorys() {
		return categorys;
	}

	public void setCategorys(List<CategorysData> categorys) {
		this.categorys = categorys;
	}

	/**
	 * String concatenation calls onsale.toString() and the list's toString(), which prints each
	 * CategorysData inside brackets; a null field prints as "null" instead of throwing.
	 */
	@Override
	public String toString() {
		return "ProductSpecialMallData{" +
				"onsale=" + onsale +
				", categorys=" + categorys +
				'}';
	}

	/**
	 * 特卖商城头banner数据
	 */
	public static class OnsaleData extends Entry {

		private static final long serialVersionUID = 4204171141021020267L;

		/**
		 * 模块id
		 */
		private int id;
		/**
		 * 模块名
		 */
		private String name;
		/**
		 * 跳转地址
		 */
		private String picurlDetail;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public void setName(String name) {
			this.name = name;
		}

		public String getPicurlDetail() {
			return picurlDetail;
		}

		public void setPicurlDetail(String picurlDetail) {
			this.picurlDetail = picurlDetail;
		}

		@Override
		public String toString() {
			return "OnsaleData{" +
					"id=" + id +
					", name='" + name + '\'' +
					", picurlDetail='" + picurlDetail + '\'' +
					'}';
		}
	}

	/**
	 * 特卖商城品类数据
	 */
	public static class CategorysData extends Entry {

		private static final long serialVersionUID = -5874936604021395156L;
		/**
		 * 品类id
		 */
		private int categoryId;
		/**
		 * 品类名
		 */
		private String categoryName;

	   /**
		 上方的广告路由
		*/
		private String categoryPic;

		/**
		 * 商品信息列表
		 */
		private List<ProductInfoListData> productInfoList;

		/**
		 * Plain string reference with no parsing or checking here; it reads null when the category
		 * has no picture set.
		 */
		public String getCategoryPic() {
			return categoryPic;
		}

		public void setCategoryPic(String categoryPic) {
			this.categoryPic = categoryPic;
		}

		public int getCategoryId() {
			return categoryId;
		}

		public void setCategoryId(int categoryId) {
			this.categoryId = categoryId;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public List<ProductInfoListData> getProductInfoList() {
			return productInfoList;
		}

		public void setProductInfoList(List<ProductInfoListData> productInfoList) {
			this.productInfoList = productInfoList;
		}

		/**
		 * Prints categoryId, categoryName and productInfoList, with each product expanded through
		 * ProductInfoListData.toString, so one category can produce a long string.
		 */
		@Override
		public String toString() {
			return "CategorysData{" +
					"categoryId=" + categoryId +
					", categoryName='" + categoryName + '\'' +
					", productInfoList=" + productInfoList +
					'}';
		}


		/**
		 * 商品信息列表
		 */
		public static class ProductInfoListData extends Entry {

			private static final long serialVersionUID = 7408996257084892024L;
			// 商品id
			private int id;
			// 品类id
			private int categoryId;
			//商品图片
			private String picurl;
			//	商品名称
			private String name;
			//	购买人数
			private int numUser;
			//	商品跳转地址
			private String jumpurl;
			//	市场价格
			private String priceMarket;
			//	代理等级价格
			private String priceAgent;
			//    分享用图片
			private String sharepic;
			//   上下架状况，0下架，1上架
			private int status;
			//各品类中商品对应的分类标签
			private int onsaleCategoryId;
			//是否是推荐商品，0：否，1：是。
			private int isRecommend;

			/**
			 * Values other than 0 and 1 are stored as given; nothing here checks them, so callers
			 * must handle any other value themselves.
			 */
			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public int getId() {
				return id;
			}

            public void setId(int id) {
                this.id = id;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public String getPicurl() {
                return picurl;
            }

            public void setPicurl(String picurl) {
                this.picurl = picurl;
            }

            /**
             * As in OnsaleData, these overrides use this class's own private name field rather
             * than any name held by Entry.
             */
            @Override
            public String getName() {
                return name;
            }

            @Override
            public void setName(String name) {
                this.name = name;
            }

            public int getNumUser() {
                return numUser;
            }

            public void setNumUser(int numUser) {
                this.numUser = numUser;
            }

            public String getJumpurl() {
                return jumpurl;
            }

            public void setJumpurl(String jumpurl) {
                this.jumpurl = jumpurl;
            }

            /**
             * Market and agent prices stay Strings, as in ProductData, and are returned exactly as
             * they were set.
             */
            public String getPriceMarket() {
                return priceMarket;
            }

            public void setPriceMarket(String priceMarket) {
                this.priceMarket = priceMarket;
            }

            public String getPriceAgent() {
                return priceAgent;
            }

            public void setPriceAgent(String priceAgent) {
                this.priceAgent = priceAgent;
            }

            public String getSharepic() {
                return sharepic;
            }

            public void setSharepic(String sharepic) {
                this.sharepic = sharepic;
            }

			public int getOnsaleCategoryId() {
				return onsaleCategoryId;
			}

			public void setOnsaleCategoryId(int onsaleCategoryId) {
				this.onsaleCategoryId = onsaleCategoryId;
			}

			/**
			 * Stored as a raw int, so any value other than 0 or 1 passes through unchecked.
			 */
			public int getIsRecommend() {
				return isRecommend;
			}

			public void setIsRecommend(int isRecommend) {
				this.isRecommend = isRecommend;
			}

			/**
			 * Prints every field, with string fields in single quotes and numbers bare, e.g. id=3,
			 * name='Tea', status=1.
			 */
			@Override
            public String toString() {
                return "ProductInfoListData{" +
                        "id=" + id +
                        ", categoryId=" + categoryId +
                        ", picurl='" + picurl + '\'' +
                        ", name='" + name + '\'' +
                        ", numUser=" + numUser +
                        ", jumpurl='" + jumpurl + '\'' +
                        ", priceMarket='" + priceMarket + '\'' +
                        ", priceAgent='" + priceAgent + '\'' +
                        ", sharepic='" + sharepic + '\'' +
						", status=" + status +
						", onsaleCategoryId=" + onsaleCategoryId +
						", isRecommend=" + isRecommend +
						'}';
			}
		}

	}
}
